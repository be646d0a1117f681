/*
 * Subclass of ConfigDeviceActivity that fills in its intent extras, looks up its views, attaches
 * click and spinner listeners, and gives callers a builder to start it. onCreate installs a
 * view-change notifier, reads extras and requests a window without a title, then runs the parent's
 * onCreate and sets the layout. Setting the content view triggers onViewChanged, which binds every
 * view field, attaches the listeners and calls initView last. IntentBuilder writes the same extra
 * keys that injectExtras reads, so a value set through a builder method reaches the matching
 * field.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.CircleProgressBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfigDeviceActivity_ extends ConfigDeviceActivity implements HasViews, OnViewChangedListener {
    /**
     * Keys shared by injectExtras and IntentBuilder; some differ from their fields, so
     * SCAN_QRCODE_CODE fills productId, configDeviceType fills configType and BLEConfigConfig
     * fills bleConfig.
     */
    public static final String EXTRA_COMPANY_ID = "companyId";
    public static final String EXTRA_DEVICE_SSID = "deviceSSID";
    public static final String EXTRA_CURRENT_NETWORK_ID = "currentNetworkId";
    public static final String EXTRA_ALL_SSID = "allSSID";
    public static final String EXTRA_SCAN_QRCODE_CODE = "SCAN_QRCODE_CODE";
    public static final String EXTRA_CONFIG_DEVICE_TYPE = "configDeviceType";
    public static final String EXTRA_EXTRA_OBJ = "extraObj";
    public static final String EXTRA_S6120_CONFIG = "s6120Config";
    public static final String EXTRA_BLE_CONFIG_CONFIG = "BLEConfigConfig";
    /**
     * Collects the listeners that need the views; this activity adds itself to it in init.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public static ConfigDeviceActivity_.IntentBuilder intentBuilder(Context context) {
        return new ConfigDeviceActivity_.IntentBuilder(context);
    }

    public static ConfigDeviceActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new ConfigDeviceActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injectionHelper the active notifier, so the registration made in init goes to it;
        // the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        // init runs before the parent's onCreate, so extras are already in their fields and the
        // window feature is already requested.
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here leads to onViewChanged, so initView runs only after the parent's
        // onCreate has returned.
        this.setContentView(R.layout.activity_connectdevice);
    }

    /**
     * Each setContentView overload tells injectionHelper's listeners about the new content, so the
     * view fields are bound again every time content is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    /**
     * Sets the activity's injector field from ContextUtils and reads the intent extras into
     * fields.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injector = ContextUtils.getInstance(this);
        this.injectExtras();
        // The window feature must be requested before content is set.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.logAfterInject();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails at the cast in onViewChanged,
        // not here.
        return (T)this.findViewById(id);
    }

    /**
     * Some view ids differ from their fields: pwEdit goes to passwordEdit, connectWaiting to
     * connectWaitingLayout and statusTV to statusText.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.leftTextView = (TextView)finder.internalFindViewById(R.id.leftText);
        this.leftButton = (ImageButton)finder.internalFindViewById(R.id.leftBtn);
        this.rightTextView = (TextView)finder.internalFindViewById(R.id.rightText);
        this.rightButton = (ImageButton)finder.internalFindViewById(R.id.rightBtn);
        this.headerTitle = (TextView)finder.internalFindViewById(R.id.header_title);
        this.headerSubtitle = (TextView)finder.internalFindViewById(R.id.header_title2);
        this.headerExtraTitle = (TextView)finder.internalFindViewById(R.id.header_title3);
        this.ssidSpinner = (Spinner)finder.internalFindViewById(R.id.ssidSpinner);
        this.ssidEdit = (EditText)finder.internalFindViewById(R.id.ssidEdit);
        this.passwordEdit = (EditText)finder.internalFindViewById(R.id.pwEdit);
        this.connectWaitingLayout = (LinearLayout)finder.internalFindViewById(R.id.connectWaiting);
        this.connectConfigLayout = (LinearLayout)finder.internalFindViewById(R.id.connectConfig);
        this.connectStartButton = (Button)finder.internalFindViewById(R.id.connectStart);
        this.connectProgress = (CircleProgressBar)finder.internalFindViewById(R.id.connectProgress);
        this.passwordCheckbox = (ImageView)finder.internalFindViewById(R.id.pwCheckbox);
        this.statusText = (TextView)finder.internalFindViewById(R.id.statusTV);
        View view_iv_tip = finder.internalFindViewById(R.id.iv_tip);
        View view_iv_see_password = finder.internalFindViewById(R.id.iv_see_password);
        // Each listener is attached only if its view is in the layout, so a layout without one of
        // these views just skips it.
        if (this.leftTextView != null) {
            this.leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.onLeftClick();
                }
            });
        }
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.onLeftClick();
                }
            });
        }
        if (this.headerTitle != null) {
            this.headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.onTitleClick();
                }
            });
        }
        if (this.rightTextView != null) {
            this.rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.onRightClick(view);
                }
            });
        }
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.onRightClick(view);
                }
            });
        }
        if (view_iv_tip != null) {
            view_iv_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.showHelpDialog();
                }
            });
        }
        if (this.connectStartButton != null) {
            this.connectStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.onStartClick();
                }
            });
        }
        if (view_iv_see_password != null) {
            view_iv_see_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDeviceActivity_.this.togglePasswordVisibility(view);
                }
            });
        }
        if (this.ssidSpinner != null) {
            this.ssidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A selection passes true and the position; the activity uses only the
                    // position.
                    ConfigDeviceActivity_.this.onSsidSelected(true, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, false and position -1 are passed.
                    ConfigDeviceActivity_.this.onSsidSelected(false, -1);
                }
            });
        }
        // initView comes last so every view field and listener is already in place when it runs.
        this.initialize();
        this.logAfterViews();
        this.initView();
    }

    /**
     * A field changes only if its key is in the extras; with no extras or no key, the default
     * stays, so configType remains 1 and both flags remain false.
     */
    private void injectExtras() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_COMPANY_ID)) {
                this.companyId = extras.getString(EXTRA_COMPANY_ID);
            }

            if (extras.containsKey(EXTRA_DEVICE_SSID)) {
                this.deviceSsid = extras.getString(EXTRA_DEVICE_SSID);
            }

            if (extras.containsKey(EXTRA_CURRENT_NETWORK_ID)) {
                this.currentNetworkId = extras.getInt(EXTRA_CURRENT_NETWORK_ID);
            }

            if (extras.containsKey(EXTRA_ALL_SSID)) {
                this.allSsid = extras.getStringArray(EXTRA_ALL_SSID);
            }

            if (extras.containsKey(EXTRA_SCAN_QRCODE_CODE)) {
                this.productId = extras.getString(EXTRA_SCAN_QRCODE_CODE);
            }

            if (extras.containsKey(EXTRA_CONFIG_DEVICE_TYPE)) {
                // For example, an intent that puts 2 under configDeviceType sets configType to 2,
                // and setupSsidSpinner then hides the spinner and shows the text field.
                this.configType = extras.getInt(EXTRA_CONFIG_DEVICE_TYPE);
            }

            if (extras.containsKey(EXTRA_EXTRA_OBJ)) {
                this.extraObj = extras.getString(EXTRA_EXTRA_OBJ);
            }

            if (extras.containsKey(EXTRA_S6120_CONFIG)) {
                this.s6120Config = extras.getBoolean(EXTRA_S6120_CONFIG);
            }

            if (extras.containsKey(EXTRA_BLE_CONFIG_CONFIG)) {
                this.bleConfig = extras.getBoolean(EXTRA_BLE_CONFIG_CONFIG);
            }
        }

        this.logAfterExtras();
    }

    /**
     * Reads the new intent's extras into the fields again; views and the running task are not set
     * up again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras();
    }

    /**
     * Fluent builder; each with method stores one extra under the key that injectExtras reads.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<ConfigDeviceActivity_.IntentBuilder> {
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ConfigDeviceActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so the result goes
         * back to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ConfigDeviceActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Starts from the fragment if there is one, otherwise from an Activity context with the
         * stored options; any other context uses a plain startActivity, which sends no result
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }

            return new PostActivityStarter(this.context);
        }

        public ConfigDeviceActivity_.IntentBuilder withCompanyId(String companyId) {
            return super.extra(EXTRA_COMPANY_ID, companyId);
        }

        public ConfigDeviceActivity_.IntentBuilder withDeviceSsid(String deviceSsid) {
            return super.extra(EXTRA_DEVICE_SSID, deviceSsid);
        }

        public ConfigDeviceActivity_.IntentBuilder withCurrentNetworkId(int currentNetworkId) {
            return super.extra(EXTRA_CURRENT_NETWORK_ID, currentNetworkId);
        }

        public ConfigDeviceActivity_.IntentBuilder withAllSsid(String[] allSsid) {
            return super.extra(EXTRA_ALL_SSID, allSsid);
        }

        /**
         * The value ends up in productId, which is copied onto the Device in each add request.
         */
        public ConfigDeviceActivity_.IntentBuilder withScanQrcodeCode(String scanQrcodeCode) {
            return super.extra(EXTRA_SCAN_QRCODE_CODE, scanQrcodeCode);
        }

        /**
         * Stored under configDeviceType, which the activity reads as configType.
         */
        public ConfigDeviceActivity_.IntentBuilder withConfigType(int configType) {
            return super.extra(EXTRA_CONFIG_DEVICE_TYPE, configType);
        }

        public ConfigDeviceActivity_.IntentBuilder withExtraObj(String extraObj) {
            return super.extra(EXTRA_EXTRA_OBJ, extraObj);
        }

        public ConfigDeviceActivity_.IntentBuilder withS6120Config(boolean s6120Config) {
            return super.extra(EXTRA_S6120_CONFIG, s6120Config);
        }

        /**
         * Stored under BLEConfigConfig; when true, startConfig passes extraObj to the task.
         */
        public ConfigDeviceActivity_.IntentBuilder withBleConfig(boolean bleConfig) {
            return super.extra(EXTRA_BLE_CONFIG_CONFIG, bleConfig);
        }
    }
}
