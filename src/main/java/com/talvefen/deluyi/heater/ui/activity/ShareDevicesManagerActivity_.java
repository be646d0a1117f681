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

import app.common.base.core.util.Injector;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import d.a.a.e.f;

/**
 * Subclass of ShareDevicesManagerActivity that reads the deviceId extra, sets the layout and binds
 * the list and pull views. Start it through intent(...) so this setup runs.
 */
public final class ShareDevicesManagerActivity_
    extends ShareDevicesManagerActivity
    implements d.a.a.h.a_2, d.a.a.h.b_2
{


    private final d.a.a.h.c_2 onViewChangedNotifier_ = new d.a.a.h.c_2();
    /**
     * Extra key. It must stay equal to the key the builder's deviceId(...) writes.
     */
    public final static String EXTRA_DEVICE_ID = "deviceId";

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier field is swapped in only for the span of init_ and super.onCreate, and the
        // returned value is restored right after.
        d.a.a.h.c_2 previousNotifier = d.a.a.h.c_2.a(onViewChangedNotifier_);
        // Runs before super.onCreate, so deviceId is set and the window feature is requested
        // before any content exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(previousNotifier);
        // Setting the layout last goes through the overridden setContentView, which passes this
        // activity to the notifier.
        setContentView(R.layout.activity_share_devices_manager);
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

    public static ShareDevicesManagerActivityBuilder intent(Context context) {
        return new ShareDevicesManagerActivityBuilder(context);
    }

    public static ShareDevicesManagerActivityBuilder intent(Fragment fragment) {
        return new ShareDevicesManagerActivityBuilder(fragment);
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // deviceId changes only when the key is present. A replacement intent without it keeps
            // the old value.
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
        }
        logAfterExtras();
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
        shareList = ((ListView) finder.a(R.id.share_list));
        listPullView = ((PullToRefreshView) finder.a(R.id.deviceListPullView));
        emptyPullView = ((PullToRefreshView) finder.a(R.id.deviceListPullView2));
        {
            View view = leftTextView;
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
        // Runs after shareList and both pull views are assigned.
        initialize();
        logAfterViews();
    }

    public static class ShareDevicesManagerActivityBuilder
        extends d.a.a.e.a_2<ShareDevicesManagerActivityBuilder>
    {

        private Fragment fragment_;

        public ShareDevicesManagerActivityBuilder(Context context) {
            super(context, ShareDevicesManagerActivity_.class);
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

        public ShareDevicesManagerActivityBuilder deviceId(String deviceId) {
            // Uses the same "deviceId" key that injectExtras reads.
            return super.a("deviceId", deviceId);
        }

        public ShareDevicesManagerActivityBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context, so call this only while the
            // fragment is attached.
            super(fragment.getActivity(), ShareDevicesManagerActivity_.class);
            fragment_ = fragment;
        }

    }

}
