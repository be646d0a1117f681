/*
 * Adds view binding, deviceId injection and a start builder on top of the shared-devices manager
 * activity. onCreate makes this instance's notifier current during init_, which registers the
 * listener, injects deviceId and requests a titleless window, then restores the previous notifier
 * after super.onCreate and sets the manager layout. Setting content fires onViewChanged, which
 * finds the header views, the share list and both pull containers, attaches the header click
 * handlers, and then calls initialize and logAfterViews. The builder writes deviceId under the key
 * that injectExtras reads.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.androidannotations.api.builder.PostActivityStarter;

public final class ShareDevicesManagerActivity_
    extends ShareDevicesManagerActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    /**
     * Receives the listener registered in init_; each setContentView override tells it to bind
     * views on this activity.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * The builder's deviceId method writes the literal deviceId, and this constant has to stay
     * equal to it for the value to be read.
     */
    public final static String EXTRA_DEVICE_ID = "deviceId";

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong class fails at the caller's assignment
        // with ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap directs the static registration in init_ onto this activity's own
        // notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ comes before super.onCreate, so deviceId and the window feature are set up before
        // the base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier stops later registrations from being attached here.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; its override fires onViewChanged, which fills the list and pull
        // view fields.
        setContentView(R.layout.activity_share_devices_manager);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // onViewChanged runs after the new content is in place, so its lookups find the views.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras makes a new intent's deviceId take effect; when the new intent has
        // no deviceId, the old one is kept.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);
        injectExtras();
        // This is safe in terms of order because no content view is set until the end of onCreate,
        // and the request must come before that.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static ShareDevicesManagerActivityBuilder intent(Context context) {
        // Returns a builder for this subclass so the launched screen gets binding and extras
        // injection.
        return new ShareDevicesManagerActivityBuilder(context);
    }

    public static ShareDevicesManagerActivityBuilder intent(Fragment fragment) {
        // The fragment has to be attached, because its activity is used as the builder's context.
        return new ShareDevicesManagerActivityBuilder(fragment);
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or a missing key leave deviceId as it was, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
        }
        logAfterExtras();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        leftTextView = (TextView) finder.internalFindViewById(R.id.leftText);
        leftButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        rightTextView = (TextView) finder.internalFindViewById(R.id.rightText);
        rightButton = (ImageButton) finder.internalFindViewById(R.id.rightBtn);
        headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        headerSubtitle = (TextView) finder.internalFindViewById(R.id.header_title2);
        headerExtraTitle = (TextView) finder.internalFindViewById(R.id.header_title3);
        // The list and both pull containers get no handlers here; the activity itself sets their
        // adapter and refresh listeners.
        shareList = ((ListView) finder.internalFindViewById(R.id.share_list));
        listPullView = ((PullToRefreshView) finder.internalFindViewById(R.id.deviceListPullView));
        // Any of these lookups returns null when the layout has no matching id.
        emptyPullView = ((PullToRefreshView) finder.internalFindViewById(R.id.deviceListPullView2));
        {
            View view = leftTextView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left text and the left button both call onLeftClick.
                        ShareDevicesManagerActivity_.this.onLeftClick();
                    }
                }
                );
            }
        }
        {
            View view = leftButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareDevicesManagerActivity_.this.onLeftClick();
                    }
                }
                );
            }
        }
        {
            View view = headerTitle;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareDevicesManagerActivity_.this.onTitleClick();
                    }
                }
                );
            }
        }
        {
            View view = rightTextView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right text and the right button each pass the clicked view to
                        // onRightClick, so the handler knows which one was used.
                        ShareDevicesManagerActivity_.this.onRightClick(view);
                    }
                }
                );
            }
        }
        {
            View view = rightButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareDevicesManagerActivity_.this.onRightClick(view);
                    }
                }
                );
            }
        }
        // Called only after every field above has been set, so code reached from here can use
        // those views.
        initialize();
        logAfterViews();
    }

    public static class ShareDevicesManagerActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ShareDevicesManagerActivityBuilder>
    {

        /**
         * Set only by the Fragment constructor; startForResult checks it first.
         */
        private Fragment fragment_;

        public ShareDevicesManagerActivityBuilder(Context context) {
            super(context, ShareDevicesManagerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launches the activity itself and gets the result back; otherwise an
            // Activity context launches it using lastOptions.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity starts the screen without expecting a
                    // result, so requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ShareDevicesManagerActivityBuilder deviceId(String deviceId) {
            // Writes the value under the key that injectExtras reads into the deviceId field.
            return super.extra("deviceId", deviceId);
        }

        public ShareDevicesManagerActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), ShareDevicesManagerActivity_.class);
            fragment_ = fragment;
        }

    }

}
