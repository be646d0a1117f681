/*
 * Supplies HeaterActivity's setup. During onCreate it loads the status and error string arrays,
 * gets an injector from ContextUtils, reads the IotDevice extra, asks for a window without a title
 * and then inflates activity_heater. Inflating the layout fires onViewChanged through a notifier
 * owned by this instance. That callback binds every view field, attaches click listeners that
 * forward to HeaterActivity handlers, and then runs initialize, logAfterViews and initViews in
 * that order. onActivityResult sends request codes 1 to 3 to the temperature, mode and
 * gear-position handlers, and the nested IntentBuilder starts this activity with an IotDevice
 * extra under the key the activity reads back.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets onViewChanged look up views through internalFindViewById, and
 * OnViewChangedListener delivers the notification that each setContentView overload fires after
 * inflating.
 */
public final class HeaterActivity_
        extends HeaterActivity
        implements HasViews, OnViewChangedListener {

    /**
     * refreshStatusView reads the extra under this key, and IntentBuilder.iotDevice writes it
     * using the same literal; if one changes without the other, iotDevice is never filled.
     */
    public final static String IOT_DEVICE_EXTRA = "iotDevice";
    /**
     * Each instance has its own notifier. It holds the listener registered in initActivity and is
     * fired by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Copies the IotDevice extra into iotDevice only when the intent has extras and contains that
     * key; otherwise iotDevice keeps its previous value. It runs once at creation and again on
     * every setIntent.
     */
    private void refreshStatusView() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IOT_DEVICE_EXTRA)) {
                this.iotDevice = ((IotDevice) extras_.getSerializable(IOT_DEVICE_EXTRA));
            }
        }
        // This runs even when no extra was found, so the hook fires on every refresh.
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the type T is decided by the caller. A mismatched view type
        // surfaces as a ClassCastException at the explicit casts in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles every result first, and the switch then adds dispatch by request
        // code. Codes other than 1, 2 and 3 are handled by the parent alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 3 goes to the gear-position handler, 2 to mode and 1 to temperature. These
            // numbers must equal the request codes used when each of those results was requested.
            case 3:
                this.onGearPositionResult(resultCode, data);
                break;
            case 2:
                this.onModeResult(resultCode, data);
                break;
            case 1:
                this.onTemperatureResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registerOnViewChangedListener
        // call inside initActivity attaches to it. The previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields and the window-feature request are in
        // place before the parent's creation logic runs and before any content is set. Android
        // does not accept window feature requests once content has been added.
        initActivity(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here is what triggers onViewChanged, so every bound view field is
        // null until this call returns.
        setContentView(R.layout.activity_heater);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads notify after the parent has inflated. Replacing the
        // content therefore rebinds the view fields and reattaches the listeners.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the IotDevice extra from the new intent, so a later intent updates iotDevice.
        // Nothing here redraws the views.
        refreshStatusView();
    }

    /**
     * Called only from onCreate while this instance's notifier is current, which is why the
     * listener registration here binds to the right notifier.
     */
    private void initActivity(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The arrays are loaded before any view binding, so they are already set when initViews
        // runs at the end of onViewChanged.
        heaterStatusNames = resources_.getStringArray(R.array.heater_status);
        errorNames = resources_.getStringArray(R.array.error);
        this.injector = ContextUtils.getInstance(this);
        refreshStatusView();
        // This must come before setContentView, and it does, because onCreate inflates the layout
        // only after initActivity returns.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * This overload remembers the fragment, so a later startForResult delivers the result to the
     * fragment instead of to its activity.
     */
    public static IntentBuilder intentBuilder(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        leftTextView = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) hasViews.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) hasViews.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title3));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.headerTV));
        cityText = ((TextView) hasViews.internalFindViewById(R.id.tv_city));
        temperatureText = ((TextView) hasViews.internalFindViewById(R.id.tv_temperature_current));
        weatherText = ((TextView) hasViews.internalFindViewById(R.id.tv_weather));
        humidityText = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity));
        airQualityText = ((TextView) hasViews.internalFindViewById(R.id.tv_quality));
        powerToggle = ((TextView) hasViews.internalFindViewById(R.id.tv_power));
        timerLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_timer));
        lockToggle = ((TextView) hasViews.internalFindViewById(R.id.tv_childlock));
        frequencyText = ((TextView) hasViews.internalFindViewById(R.id.tv_frequency));
        modeText = ((TextView) hasViews.internalFindViewById(R.id.tv_mode));
        gearText = ((TextView) hasViews.internalFindViewById(R.id.tv_gear_position));
        indoorTempText = ((TextView) hasViews.internalFindViewById(R.id.setTempTV));
        consumptionLabel = ((TextView) hasViews.internalFindViewById(R.id.setTemp));
        consumptionText = ((TextView) hasViews.internalFindViewById(R.id.tv_powerConsumption));
        lockButton = ((ImageButton) hasViews.internalFindViewById(R.id.lockBtn));
        currentTimerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_current_timer));
        nextTimerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_appoint_timer));
        currentModeText = ((TextView) hasViews.internalFindViewById(R.id.current_timer_week));
        currentTimerTempText = ((TextView) hasViews.internalFindViewById(R.id.current_timer_temp));
        currentTimerText = ((TextView) hasViews.internalFindViewById(R.id.current_timer_time));
        nextModeText = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_week));
        nextTimerTempText = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_temp));
        nextTimerText = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_time));
        timerLabelOne = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_line));
        timerLabelTwo = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_second_week));
        timerLabelThree = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_second_temp));
        timerLabelFour = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_second_time));
        // These four views are needed only to attach click listeners, so they are kept as locals
        // rather than fields.
        View view_back_btn = hasViews.internalFindViewById(R.id.backBtn);
        View view_notice = hasViews.internalFindViewById(R.id.recordBtn);
        View view_mode = hasViews.internalFindViewById(R.id.tv_temp);
        View view_mode_power_consumption = hasViews.internalFindViewById(R.id.tv_power_consumption);

        // The left text and the left button both call onLeftClick, so either tap area behaves the
        // same way.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onTitleClick();
                }
            });
        }
        // The right-side handlers pass the clicked view, so onRightClick can tell the text and the
        // button apart.
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onRightClick(view);
                }
            });
        }
        if (view_back_btn != null) {
            view_back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onBackClicked();
                }
            });
        }
        if (view_notice != null) {
            view_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onRecordClicked();
                }
            });
        }
        if (lockToggle != null) {
            lockToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onChildLockToggle();
                }
            });
        }
        if (powerToggle != null) {
            powerToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onPowerToggle();
                }
            });
        }
        if (timerLabel != null) {
            timerLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onTimerClicked();
                }
            });
        }
        // Five controls share onControlClicked, and each passes its own view so the handler can
        // tell which one was tapped.
        if (view_mode != null) {
            view_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        if (modeText != null) {
            modeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        if (gearText != null) {
            gearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        if (view_mode_power_consumption != null) {
            view_mode_power_consumption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        if (frequencyText != null) {
            frequencyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        // These run only after every field and listener is set, in the order initialize,
        // logAfterViews, initViews. Moving them above the binding would expose them to null view
        // fields.
        initialize();
        logAfterViews();
        initViews();
    }

    /**
     * Builds the intent that targets HeaterActivity_ and chooses how to launch it based on the
     * origin it was created with.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, HeaterActivity_.class);
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            // Uses the fragment's current activity as the launch context and keeps the fragment
            // for startForResult.
            super(fragment.getActivity(), HeaterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three paths. A fragment starts the activity for a result itself. An
            // Activity context goes through ActivityCompat with lastOptions. Any other context
            // starts the activity plainly and ignores requestCode, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder iotDevice(IotDevice iotDevice) {
            // Stores the device under "iotDevice", which matches IOT_DEVICE_EXTRA, and
            // refreshStatusView reads it back with getSerializable.
            return super.extra("iotDevice", iotDevice);
        }

    }

}
