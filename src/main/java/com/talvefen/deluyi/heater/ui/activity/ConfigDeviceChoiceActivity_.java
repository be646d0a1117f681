/*
 * Connects ConfigDeviceChoiceActivity to its intent extras, its layout views and their click
 * handlers, and provides an intent builder for starting it. onCreate points the shared view-change
 * notifier at this activity's own holder and registers the activity as a listener. It then reads
 * the extras, requests a title-less window and runs the parent onCreate before restoring the old
 * notifier. Setting the content view fires the holder, which calls onViewChanged to look up the
 * header and choice views, attach their listeners and call initialize. setIntent rereads the
 * extras so a reused activity picks up new values.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfigDeviceChoiceActivity_ extends ConfigDeviceChoiceActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init; every setContentView overload fires it, so views
     * are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier injectionHolder = new OnViewChangedNotifier();
    /**
     * Extra keys that the builder writes and loadExtras reads; both sides must use the same string
     * for a value to arrive.
     */
    public static final String DEVICE_SSID = "deviceSSID";
    public static final String CURRENT_NETWORK_ID = "currentNetworkId";
    public static final String ALL_SSID = "allSSID";
    public static final String SCAN_QRCODE_CODE = "SCAN_QRCODE_CODE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Registrations in init go to
        // injectionHolder only while it is swapped in, and restoring the previous one afterwards
        // keeps other components' registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHolder);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the listener was already added to
        // injectionHolder, so onViewChanged still fires here.
        setContentView(R.layout.activity_connectdevice_choice);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHolder.notifyViewChanged(this);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        loadExtras();
        // A window feature has to be requested before any content is set, which is why this
        // happens in init, ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    private void loadExtras() {
        // Only keys that are present overwrite a field. With no extras at all every field keeps
        // its current value, so after setIntent a key missing from the new intent leaves the old
        // value in place.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_SSID)) {
                deviceSsid = extras_.getString(DEVICE_SSID);
            }
            if (extras_.containsKey(CURRENT_NETWORK_ID)) {
                currentNetworkId = extras_.getInt(CURRENT_NETWORK_ID);
            }
            if (extras_.containsKey(ALL_SSID)) {
                allSsid = extras_.getStringArray(ALL_SSID);
            }
            if (extras_.containsKey(SCAN_QRCODE_CODE)) {
                scanQrCode = extras_.getString(SCAN_QRCODE_CODE);
            }
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a wrong type at the call site fails with ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the extra fields in step with getIntent() when a new intent is set on a running
        // activity.
        loadExtras();
    }

    public static ConfigDeviceChoiceActivityBuilder builder(Context context) {
        return (new ConfigDeviceChoiceActivityBuilder(context));
    }

    /**
     * Starting from a fragment delivers the result to that fragment's onActivityResult rather than
     * to its host activity.
     */
    public static ConfigDeviceChoiceActivityBuilder builder(Fragment fragment) {
        return new ConfigDeviceChoiceActivityBuilder(fragment);
    }

    /**
     * Runs on each content change: it looks up the header and choice views, then attaches
     * listeners. A view absent from the layout is null and simply gets no listener. headerSubtitle
     * and headerExtraTitle are looked up but given no click handler.
     */
    @Override
    public void onViewChanged(final HasViews viewfinder) {
        leftTextView = ((TextView) viewfinder.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) viewfinder.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) viewfinder.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) viewfinder.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) viewfinder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) viewfinder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) viewfinder.internalFindViewById(R.id.header_title3));
        View smartConfig7681View = viewfinder.internalFindViewById(R.id.smartConfig7681);
        View smartConfigAirkissView = viewfinder.internalFindViewById(R.id.smartConfigAirkiss);
        View smartConfig601View = viewfinder.internalFindViewById(R.id.smartConfig601);
        View smartConfigAirkissMix7681View = viewfinder.internalFindViewById(R.id.smartConfigAirkissMix7681);
        View commonConfigView = viewfinder.internalFindViewById(R.id.commonConfig);
        View gprsConfigView = viewfinder.internalFindViewById(R.id.gprsConfig);
        View bleConfigView = viewfinder.internalFindViewById(R.id.bleConfig);

        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (headerTitle!= null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        // All seven choice views share one handler; onConfigChoiceClick tells them apart by
        // view.getId().
        if (smartConfig7681View!= null) {
            smartConfig7681View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        if (smartConfigAirkissView!= null) {
            smartConfigAirkissView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        if (smartConfig601View!= null) {
            smartConfig601View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        if (smartConfigAirkissMix7681View!= null) {
            smartConfigAirkissMix7681View.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        if (commonConfigView!= null) {
            commonConfigView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        if (gprsConfigView!= null) {
            gprsConfigView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        if (bleConfigView!= null) {
            bleConfigView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onConfigChoiceClick(view);
                }
            });
        }
        // initialize and logAfterViews run only after every view field and listener is in place.
        initialize();
        logAfterViews();
    }

    /**
     * Collects extras into an Intent for ConfigDeviceChoiceActivity_. Setters return the builder
     * so calls chain, for example
     * builder(ctx).setDeviceSsid(s).setCurrentNetworkId(3).startForResult(1).
     */
    public static class ConfigDeviceChoiceActivityBuilder
            extends ActivityIntentBuilder<ConfigDeviceChoiceActivityBuilder> {

        private Fragment fragment;

        public ConfigDeviceChoiceActivityBuilder(Context context) {
            super(context, ConfigDeviceChoiceActivity_.class);
        }

        public ConfigDeviceChoiceActivityBuilder(Fragment fragment) {
            // The fragment's host activity supplies the intent's context, and the fragment is kept
            // so startForResult can route through it.
            super(fragment.getActivity(), ConfigDeviceChoiceActivity_.class);
            this.fragment = fragment;
        }

        public ConfigDeviceChoiceActivityBuilder setDeviceSsid(String deviceSsid) {
            return super.extra(DEVICE_SSID, deviceSsid);
        }

        public ConfigDeviceChoiceActivityBuilder setCurrentNetworkId(int currentNetworkId) {
            return super.extra(CURRENT_NETWORK_ID, currentNetworkId);
        }

        /**
         * Stored as a String array extra under ALL_SSID; loadExtras reads it back with
         * getStringArray.
         */
        public ConfigDeviceChoiceActivityBuilder setAllSsid(String allSsid[]) {
            return super.extra(ALL_SSID, allSsid);
        }

        public ConfigDeviceChoiceActivityBuilder setScanQrCode(String scanQrCode) {
            return super.extra(SCAN_QRCODE_CODE, scanQrCode);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the fragment first, then an Activity context, which passes lastOptions to
            // ActivityCompat. A plain Context cannot receive a result, so it falls back to
            // startActivity and requestCode is dropped.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
