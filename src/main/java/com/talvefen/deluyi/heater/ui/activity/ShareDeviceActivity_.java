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

import app.common.base.core.util.Injector;

import com.talvefen.deluyi.heater.graphene.R;

import d.a.a.e.f;

/**
 * Subclass of ShareDeviceActivity that reads the deviceId extra, sets the layout, binds views and
 * wires the click listeners. Start it through intent(...) so this setup runs.
 */
public final class ShareDeviceActivity_
    extends ShareDeviceActivity
    implements d.a.a.h.a_2, d.a.a.h.b_2
{


    private final d.a.a.h.c_2 onViewChangedNotifier_ = new d.a.a.h.c_2();
    /**
     * Extra key. It must stay equal to the key written by the builder's deviceId(...) and read in
     * injectExtras.
     */
    public final static String EXTRA_DEVICE_ID = "deviceId";

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // deviceId changes only when the key is present. A replacement intent without it keeps the
        // old value.
        if (extras_ != null && extras_.containsKey("deviceId")) {
            deviceId = extras_.getString("deviceId");
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier field is swapped in only for the span of init_ and super.onCreate, and the
        // returned value is restored right after.
        d.a.a.h.c_2 previousNotifier = d.a.a.h.c_2.a(onViewChangedNotifier_);
        // Runs before super.onCreate, so deviceId is already set and the window feature is
        // requested before any content exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(previousNotifier);
        // Setting the layout last goes through the overridden setContentView, which passes this
        // activity to the notifier.
        setContentView(R.layout.activity_share_device);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent updates deviceId again.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        d.a.a.h.c_2.a((d.a.a.h.b_2) this);
        injector = Injector.getInstance(this);
        injectExtras();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((d.a.a.h.a_2) this);
    }

    public static ShareDeviceActivityBuilder intent(Context context) {
        return new ShareDeviceActivityBuilder(context);
    }

    public static ShareDeviceActivityBuilder intent(Fragment fragment) {
        return new ShareDeviceActivityBuilder(fragment);
    }

    @Override
    public void a(d.a.a.h.a_2 finder) {
        leftTextView = (TextView) finder.a(R.id.leftText);
        leftButton = (ImageButton) finder.a(R.id.leftBtn);
        rightTextView = (TextView) finder.a(R.id.rightText);
        rightButton = (ImageButton) finder.a(R.id.rightBtn);
        headerTitle = (TextView) finder.a(R.id.header_title);
        headerSubtitle = (TextView) finder.a(R.id.header_title2);
        headerExtraTitle = (TextView) finder.a(R.id.header_title3);
        qrCodeView = ((ImageView) finder.a(R.id.iv_qrcode));
        // These three views get no fields. They are looked up only to attach listeners.
        View view_iv_reflesh = finder.a(R.id.bt_reflesh);
        View view_bt_share_devices_manager = finder.a(R.id.bt_share_devices_manager);
        View view_tv_share_tip = finder.a(R.id.tv_share_tip);
        {
            View view = leftTextView;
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
                    // All three buttons call onButtonClick, which tells them apart by view id.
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
        // Runs only after every field above is bound.
        initialize();
        logAfterViews();
    }

    public static class ShareDeviceActivityBuilder
        extends d.a.a.e.a_2<ShareDeviceActivityBuilder>
    {

        private Fragment fragment_;

        public ShareDeviceActivityBuilder(Context context) {
            super(context, ShareDeviceActivity_.class);
        }

        @Override
        public f a(int requestCode) {
            if (fragment_!= null) {
                // A fragment-built builder starts through the fragment, so the result returns to
                // that fragment.
                fragment_.startActivityForResult(b, requestCode);
            } else {
                if (a instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped.
                    a.startActivity(b);
                }
            }
            return new f(a);
        }

        public ShareDeviceActivityBuilder deviceId(String deviceId) {
            // Uses the same "deviceId" key that injectExtras reads.
            return super.a("deviceId", deviceId);
        }

        public ShareDeviceActivityBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context, so call this only while the
            // fragment is attached.
            super(fragment.getActivity(), ShareDeviceActivity_.class);
            fragment_ = fragment;
        }

    }

}
