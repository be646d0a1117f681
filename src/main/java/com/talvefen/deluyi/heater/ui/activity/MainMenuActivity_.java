/*
 * Extends MainMenuActivity to do its setup. Before the superclass's onCreate, onCreate registers
 * this activity for view changes, fetches the injector, reads the optional IotDevice extra and
 * requests a title-less window; after it, onCreate inflates the menu layout. Every setContentView
 * overload notifies viewHelper, and its callback onViewChanged looks up the header, sliding menu,
 * device grid, pull views and menu entries, attaches click handlers, and runs the superclass's
 * after-view hooks in a fixed order. The nested builder makes Intents for this class, carries the
 * device under EXTRA_IOT_DEVICE, and starts it from a Fragment, an Activity or a plain Context.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.ui.widget.CircleImageView;
import com.talvefen.deluyi.heater.ui.widget.SlidingMenu;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Fills in the superclass's view and injector fields and routes clicks into its handler methods,
 * so those handlers must keep the signatures called below.
 */
public final class MainMenuActivity_ extends MainMenuActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	/**
	 * The builder writes the device under this key and loadIntentExtras_ reads it back, so both
	 * sides depend on this one string.
	 */
	public static final String EXTRA_IOT_DEVICE = "mIotDevice";
	
	/**
	 * During initialize, registerOnViewChangedListener adds this activity to whichever notifier is
	 * current, which onCreate has just set to this one; notifyViewChanged then calls back
	 * onViewChanged.
	 */
	private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

	/**
	 * The device is copied only when the bundle exists and holds the key, so a null bundle or a
	 * missing key leaves iotDevice as it was. logAfterExtras runs in every case, here and again
	 * each time setIntent supplies a new Intent.
	 */
	private void loadIntentExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey(EXTRA_IOT_DEVICE)) {
				this.iotDevice = ((IotDevice) extras_.getSerializable(EXTRA_IOT_DEVICE));
			}
		}
		logAfterExtras();
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		// Unchecked cast: a missing id gives null, and a wrong T only surfaces as a
		// ClassCastException where the caller assigns the result.
		return ((T) findViewById(id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Use this activity's helper while the superclass is created, then restore the previous one
		org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
		// initialize has to come before super.onCreate so the injector, the extras and the
		// no-title feature are in place first; a window feature must be requested before any
		// content is set.
		initialize(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
		// Inflating the layout fires onViewChanged, so the bound view fields are assigned only
		// after super.onCreate has returned.
		setContentView(com.talvefen.deluyi.heater.graphene.R.layout.activity_main_menu);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each layout change reruns onViewChanged, which rebinds every field and reattaches
		// listeners to the new views.
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A new Intent that carries the key replaces iotDevice; one without the key keeps the
		// previous device.
		loadIntentExtras_();
	}

	private void initialize(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		injector = ContextUtils.getInstance(this);
		loadIntentExtras_();
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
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

	public static MainMenuIntentBuilder newIntentBuilder(Context context) {
		return new MainMenuIntentBuilder(context);
	}

	/**
	 * With the fragment variant, startForResult starts through that fragment, so the result goes
	 * to the fragment.
	 */
	public static MainMenuIntentBuilder newIntentBuilder(Fragment fragment) {
		return new MainMenuIntentBuilder(fragment);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		// Each lookup returns null when the layout lacks that id; the field is then null and its
		// listener below is skipped.
		this.leftTextView = ((TextView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftText));
		this.leftButton = ((ImageButton) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftBtn));
		this.rightTextView = ((TextView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightText));
		this.rightButton = ((ImageButton) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightBtn));
		this.headerTitle = ((TextView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title));
		this.headerSubtitle = ((TextView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title2));
		this.headerExtraTitle = ((TextView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title3));
		this.slidingMenu = ((SlidingMenu) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.mainSlidingMenu));
		this.deviceGridView = ((GridView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.smart_device_list));
		this.deviceListRefresh = ((PullToRefreshView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.deviceListPullView));
		this.emptyListRefresh = ((PullToRefreshView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.emptyListPullView));
		this.avatarImage = ((CircleImageView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuUserAvatar));
		this.nicknameText = ((TextView) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuUserNickname));
		this.leftButton2 = ((ImageButton) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftBtn2));
		this.rightButton2 = ((ImageButton) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightBtn2));
		// Stored as a plain View, unlike the typed fields above.
		this.groupControlLayout = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.ll_group_control);
		// These views are needed only to attach listeners, so they stay local and are not kept as
		// fields.
		android.view.View view_btn_group_on = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.btn_group_on);
		android.view.View view_btn_group_off = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.btn_group_off);
		android.view.View view_menuSuggestion = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuSuggestion);
		android.view.View view_menuAbout = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuAbout);
		android.view.View view_menuLogout = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuLogout);
		android.view.View view_menuSet = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuSet);
		android.view.View view_avatarLayout2 = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.avatarLayout2);
		android.view.View view_menuMyShare = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.menuMyShare);
		// leftTextView and leftButton both call onLeftClick, so either one triggers the same
		// action.
		if (leftTextView != null) {
			leftTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onLeftClick();
				}

			}
			);
		}
		if (leftButton != null) {
			leftButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onLeftClick();
				}

			}
			);
		}
		if (headerTitle != null) {
			headerTitle.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onTitleClick();
				}

			}
			);
		}
		if (rightTextView != null) {
			rightTextView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					// The clicked view is passed through, so onRightClick receives either the text
					// view or the button.
					MainMenuActivity_.this.onRightClick(view);
				}

			}
			);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onRightClick(view);
				}

			}
			);
		}
		if (leftButton2 != null) {
			leftButton2.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					// The second-row buttons have their own handlers, separate from the left and
					// right header actions.
					MainMenuActivity_.this.onScanClicked(view);
				}

			}
			);
		}
		if (rightButton2 != null) {
			rightButton2.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onCreateGroupClicked(view);
				}

			}
			);
		}
		// Both group buttons call onGroupControlClicked, and the clicked view is the only thing
		// that tells on and off apart.
		if (view_btn_group_on != null) {
			view_btn_group_on.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onGroupControlClicked(view);
				}

			}
			);
		}
		if (view_btn_group_off != null) {
			view_btn_group_off.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onGroupControlClicked(view);
				}

			}
			);
		}
		// All six menu entries, the avatar layout among them, go to onMenuItemClicked with the
		// clicked view as the only distinguishing input.
		if (view_menuSuggestion != null) {
			view_menuSuggestion.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onMenuItemClicked(view);
				}

			}
			);
		}
		if (view_menuAbout != null) {
			view_menuAbout.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onMenuItemClicked(view);
				}

			}
			);
		}
		if (view_menuLogout != null) {
			view_menuLogout.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onMenuItemClicked(view);
				}

			}
			);
		}
		if (view_menuSet != null) {
			view_menuSet.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onMenuItemClicked(view);
				}

			}
			);
		}
		if (view_avatarLayout2 != null) {
			view_avatarLayout2.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onMenuItemClicked(view);
				}

			}
			);
		}
		if (view_menuMyShare != null) {
			view_menuMyShare.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(android.view.View view) {
					MainMenuActivity_.this.onMenuItemClicked(view);
				}

			}
			);
		}
		// Runs after every binding above, in the order initialize, logAfterViews, initView; these
		// hooks see the bound fields, but any of those fields may be null.
		initialize();
		logAfterViews();
		initView();
	}

	/**
	 * Fluent Intent builder that targets MainMenuActivity_; it starts from whichever caller it was
	 * constructed with.
	 */
	public static class MainMenuIntentBuilder
		extends org.androidannotations.api.builder.ActivityIntentBuilder<MainMenuIntentBuilder>
	{

		private Fragment fragment;

		public MainMenuIntentBuilder(Context context) {
			super(context, MainMenuActivity_.class);
		}

		public MainMenuIntentBuilder(Fragment fragment) {
			// getActivity() returns null for a detached fragment, which would leave the builder
			// with no context, so build only from an attached fragment.
			super(fragment.getActivity(), MainMenuActivity_.class);
			this.fragment = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Dispatch order: the fragment comes first. Next is an Activity context, which also
			// passes lastOptions. Otherwise a plain startActivity is used, where requestCode is
			// ignored and no result comes back.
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

		/**
		 * Stores the device under EXTRA_IOT_DEVICE; loadIntentExtras_ reads it back with
		 * getSerializable and casts it to IotDevice.
		 */
		public MainMenuActivity_.MainMenuIntentBuilder setIotDevice(IotDevice mIotDevice) {
			return super.extra(EXTRA_IOT_DEVICE, mIotDevice);
		}
	}

}
