/*
 * Extends MyShareDevicesActivity to do its setup. Before the superclass's onCreate, onCreate
 * registers for view changes, fetches the injector, requests a title-less window and reads no
 * extras; after it, onCreate inflates the share-list layout. Each setContentView overload notifies
 * viewHelper, whose callback onViewChanged binds the header views, both pull views, the expandable
 * list and the tip text, and wires only the header clicks. The nested builder starts the activity
 * from a Fragment, an Activity or a plain Context.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.androidannotations.api.builder.PostActivityStarter;

public final class MyShareDevicesActivity_ extends MyShareDevicesActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	private void loadIntentExtras_() {
		// The bundle is fetched and discarded, because this activity takes no extras.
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
		// initialize runs first so the window feature is requested before any content is set.
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
		// This fires onViewChanged, so the pull views, list and tip text are assigned only after
		// super.onCreate returns.
		setContentView(R.layout.activity_my_share_devices);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every layout change rebinds the fields and reattaches the header listeners.
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// No field depends on the Intent, so a new one only reruns logAfterExtras.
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

	public static MyShareDevicesIntentBuilder newIntentBuilder(Context context) {
		return new MyShareDevicesIntentBuilder(context);
	}

	public static MyShareDevicesIntentBuilder newIntentBuilder(Fragment fragment) {
		return new MyShareDevicesIntentBuilder(fragment);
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
		// setupViews, setupData and populateList use these fields without null checks, so the
		// layout must contain all four ids.
		this.deviceListRefresh = ((PullToRefreshView) finder.internalFindViewById(R.id.deviceListPullView));
		this.emptyListRefresh = ((PullToRefreshView) finder.internalFindViewById(R.id.deviceListPullView2));
		this.shareList = ((ExpandableListView) finder.internalFindViewById(R.id.list));
		this.tipText = ((TextView) finder.internalFindViewById(R.id.tv_tip));
		// Only the header gets click handlers here; list actions and refreshes come through the
		// adapter and pull listeners set up in setupViews.
		if (leftTextView != null) {
			leftTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MyShareDevicesActivity_.this.onLeftClick();
				}

			}
			);
		}
		if (leftButton != null) {
			leftButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MyShareDevicesActivity_.this.onLeftClick();
				}

			}
			);
		}
		if (headerTitle != null) {
			headerTitle.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MyShareDevicesActivity_.this.onTitleClick();
				}

			}
			);
		}
		if (rightTextView != null) {
			rightTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MyShareDevicesActivity_.this.onRightClick(view);
				}

			}
			);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MyShareDevicesActivity_.this.onRightClick(view);
				}

			}
			);
		}
		// Only initialize and logAfterViews run after binding; no other after-views hook of the
		// superclass is called here.
		initialize();
		logAfterViews();
	}

	/**
	 * Fluent Intent builder that targets MyShareDevicesActivity_; it starts from whichever caller
	 * it was constructed with.
	 */
	public static class MyShareDevicesIntentBuilder
		extends org.androidannotations.api.builder.ActivityIntentBuilder<MyShareDevicesIntentBuilder>
	{

		private Fragment fragment;

		public MyShareDevicesIntentBuilder(Context context) {
			super(context, MyShareDevicesActivity_.class);
		}

		public MyShareDevicesIntentBuilder(Fragment fragment) {
			// getActivity() returns null for a detached fragment, so build only from an attached
			// one.
			super(fragment.getActivity(), MyShareDevicesActivity_.class);
			this.fragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The fragment comes first, then an Activity with lastOptions; a plain Context uses
			// startActivity, ignores requestCode and gets no result.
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
