/*
 * Extends ModeSetActivity to do its setup. Before the superclass's onCreate, onCreate registers
 * for view changes, fetches the injector and requests a title-less window; after it, onCreate
 * inflates the picker layout. Each setContentView overload notifies viewHelper, whose callback
 * onViewChanged binds the header views, the title and the picker, wires the header and confirm
 * clicks, and then runs initialize, logAfterViews and initViews. The nested builder's
 * startForResult lets the caller receive the mode index that onSureClicked sets as the result.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.PostActivityStarter;

public final class ModeSetActivity_ extends ModeSetActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	private void loadIntentExtras_() {
		// No extra is read; the bundle is fetched and discarded, and logAfterExtras still runs.
		getIntent().getExtras();
		logAfterExtras();
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Use this activity's helper while the superclass is created, then restore the previous one
		org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
		initialize(savedInstanceState);
		// initialize comes first so the window feature is requested before any content exists.
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
		// Inflating here fires onViewChanged, so titleView and modePicker are assigned only after
		// super.onCreate returns.
		setContentView(R.layout.activity_temperature_set);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every layout change rebinds the fields and reattaches the listeners through
		// onViewChanged.
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// No field depends on the Intent, so a new Intent only reruns logAfterExtras.
		loadIntentExtras_();
	}

	private void initialize(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		injector = ContextUtils.getInstance(this);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		loadIntentExtras_();
		logAfterInject();
	}

	@Override
	public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewHelper.notifyViewChanged(this);
	}

	public static ModeSetIntentBuilder newIntentBuilder(Context context) {
		return new ModeSetIntentBuilder(context);
	}

	public static ModeSetIntentBuilder newIntentBuilder(Fragment fragment) {
		return new ModeSetIntentBuilder(fragment);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		this.leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
		this.leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
		this.rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
		this.rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
		this.headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
		this.headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
		this.headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
		this.titleView = ((TextView) finder.internalFindViewById(R.id.tv_set));
		// initViews calls methods on modePicker and titleView without null checks, so the layout
		// must contain both ids.
		this.modePicker = ((NumberPickerView) finder.internalFindViewById(R.id.numberPicker));
		android.view.View view_sure = finder.internalFindViewById(R.id.sure);
		if (leftTextView != null) {
			leftTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					ModeSetActivity_.this.onLeftClick();
				}

			}
			);
		}
		if (leftButton != null) {
			leftButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					ModeSetActivity_.this.onLeftClick();
				}

			}
			);
		}
		if (headerTitle != null) {
			headerTitle.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					ModeSetActivity_.this.onTitleClick();
				}

			}
			);
		}
		if (rightTextView != null) {
			rightTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					ModeSetActivity_.this.onRightClick(view);
				}

			}
			);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					ModeSetActivity_.this.onRightClick(view);
				}

			}
			);
		}
		// The confirm button runs onSureClicked, which sets the result and finishes this activity.
		if (view_sure != null) {
			view_sure.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					ModeSetActivity_.this.onSureClicked(view);
				}

			}
			);
		}
		// Runs after every binding, so initViews can fill the picker that was just assigned.
		initialize();
		logAfterViews();
		initViews();
	}

	public static class ModeSetIntentBuilder
		extends org.androidannotations.api.builder.ActivityIntentBuilder<ModeSetIntentBuilder>
	{

		private Fragment fragment;

		public ModeSetIntentBuilder(Context context) {
			super(context, ModeSetActivity_.class);
		}

		public ModeSetIntentBuilder(Fragment fragment) {
			super(fragment.getActivity(), ModeSetActivity_.class);
			this.fragment = fragment;
		}

		/**
		 * The fragment comes first, then an Activity with lastOptions; a plain Context falls back
		 * to startActivity, ignores requestCode and returns no result.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					Activity activity = ((Activity) context);
					androidx.core.app.ActivityCompat.startActivityForResult(activity, intent,requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
