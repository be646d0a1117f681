/*
 * Adds view binding, deviceId injection and a start builder on top of ShareDeviceActivity.
 * onCreate puts this instance's notifier in place while init_ registers itself, reads deviceId
 * from the intent and requests a titleless window, then restores the previous notifier after
 * super.onCreate and sets the share layout. Setting any content view fires onViewChanged, which
 * finds the header views, the QR image and three buttons, attaches their click handlers, and then
 * calls initialize and logAfterViews. The builder's deviceId method writes the same key that
 * injectExtras reads, so a caller can write, for example, intent(ctx).deviceId("42").start() and
 * the screen will hold "42".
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.PostActivityStarter;

public final class ShareDeviceActivity_
    extends ShareDeviceActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    /**
     * Collects the listener registered in init_ and, on each setContentView, calls onViewChanged
     * for this activity.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Must stay equal to the literal used in injectExtras and in the builder's deviceId; if the
     * keys differ, the value is written under one key and never read.
     */
    public final static String EXTRA_DEVICE_ID = "deviceId";

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // When the key is missing, deviceId keeps its current value, which on first creation means
        // it stays null.
        if (extras_ != null && extras_.containsKey("deviceId")) {
            deviceId = extras_.getString("deviceId");
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's expected type decides the cast; a mismatch shows up as ClassCastException
        // at the assignment, not inside this method.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this swap is in effect, the static registration in init_ attaches this activity to
        // its own notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, ahead of super.onCreate, so deviceId is already set when the
        // base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The earlier notifier is put back so that nothing registered later ends up on this
        // activity.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after everything else; its setContentView override triggers the view
        // binding.
        setContentView(R.layout.activity_share_device);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the content is set, which lets onViewChanged find the new
        // views.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a new intent replace deviceId; if the new intent has no
        // deviceId, the old value stays.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);
        injectExtras();
        // This request has to come before any content view, which is true because the layout is
        // set at the end of onCreate.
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

    public static ShareDeviceActivityBuilder intent(Context context) {
        // Starts a builder aimed at this subclass so the launched screen gets the binding and
        // extras handling defined here.
        return new ShareDeviceActivityBuilder(context);
    }

    public static ShareDeviceActivityBuilder intent(Fragment fragment) {
        return new ShareDeviceActivityBuilder(fragment);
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
        // The QR image view gets both a field and a role as the drawing target for codes; the
        // three buttons below are kept only as locals, because they need a click handler and
        // nothing more.
        qrCodeView = ((ImageView) finder.internalFindViewById(R.id.iv_qrcode));
        // Every lookup can return null when the layout lacks that id, which is why each handler
        // below is attached only after a null check.
        View view_iv_reflesh = finder.internalFindViewById(R.id.bt_reflesh);
        View view_bt_share_devices_manager = finder.internalFindViewById(R.id.bt_share_devices_manager);
        View view_tv_share_tip = finder.internalFindViewById(R.id.tv_share_tip);
        {
            View view = leftTextView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left text and the left button share onLeftClick, so both trigger the
                        // same back action.
                        ShareDeviceActivity_.this.onLeftClick();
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
                        ShareDeviceActivity_.this.onLeftClick();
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
                        ShareDeviceActivity_.this.onTitleClick();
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
                        // The right-side views send the clicked view to onRightClick, letting the
                        // base class tell the text from the button.
                        ShareDeviceActivity_.this.onRightClick(view);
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
                        ShareDeviceActivity_.this.onRightClick(view);
                    }
                }
                );
            }
        }
        if (view_iv_reflesh!= null) {
            view_iv_reflesh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three buttons go to one onButtonClick, which branches on the id of the
                    // view that was clicked.
                    ShareDeviceActivity_.this.onButtonClick(view);
                }
            }
            );
        }
        if (view_bt_share_devices_manager!= null) {
            view_bt_share_devices_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDeviceActivity_.this.onButtonClick(view);
                }
            }
            );
        }
        if (view_tv_share_tip!= null) {
            view_tv_share_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDeviceActivity_.this.onButtonClick(view);
                }
            }
            );
        }
        // These run only after all lookups and handlers above are finished.
        initialize();
        logAfterViews();
    }

    public static class ShareDeviceActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ShareDeviceActivityBuilder>
    {

        /**
         * Stays null unless the Fragment constructor is used; when set, startForResult launches
         * through the fragment.
         */
        private Fragment fragment_;

        public ShareDeviceActivityBuilder(Context context) {
            super(context, ShareDeviceActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path sends the result to the fragment; an Activity context launches
            // through ActivityCompat along with lastOptions.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context gets a plain start, so requestCode is ignored and no
                    // result comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ShareDeviceActivityBuilder deviceId(String deviceId) {
            // Stores the value under deviceId, the key that injectExtras reads on the other side.
            return super.extra("deviceId", deviceId);
        }

        public ShareDeviceActivityBuilder(Fragment fragment) {
            // The fragment must be attached, since its activity becomes the context used to build
            // the intent.
            super(fragment.getActivity(), ShareDeviceActivity_.class);
            fragment_ = fragment;
        }

    }

}
