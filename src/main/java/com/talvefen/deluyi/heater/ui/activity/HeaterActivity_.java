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

public final class HeaterActivity_
        extends HeaterActivity
        implements HasViews, OnViewChangedListener {

    public final static String IOT_DEVICE_EXTRA = "mIotDevice";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void refreshStatusView() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IOT_DEVICE_EXTRA)) {
                this.mIotDevice = ((IotDevice) extras_.getSerializable(IOT_DEVICE_EXTRA));
            }
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initActivity(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_heater);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        refreshStatusView();
    }

    private void initActivity(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        heaterStatusArray_ = resources_.getStringArray(R.array.heater_status);
        errorArray_ = resources_.getStringArray(R.array.error);
        this.injector = ContextUtils.getInstance(this);
        refreshStatusView();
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

    public static IntentBuilder intentBuilder(Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvRight1 = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        ibRight1 = ((ImageButton) hasViews.internalFindViewById(R.id.leftBtn));
        tvRight2 = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        ibRight2 = ((ImageButton) hasViews.internalFindViewById(R.id.rightBtn));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title));
        tvTitle2 = ((TextView) hasViews.internalFindViewById(R.id.header_title2));
        tvTitle3 = ((TextView) hasViews.internalFindViewById(R.id.header_title3));
        headerTV = ((TextView) hasViews.internalFindViewById(R.id.headerTV));
        tvCity = ((TextView) hasViews.internalFindViewById(R.id.tv_city));
        tvTemperature = ((TextView) hasViews.internalFindViewById(R.id.tv_temperature_current));
        tvWeather = ((TextView) hasViews.internalFindViewById(R.id.tv_weather));
        tvHumidity = ((TextView) hasViews.internalFindViewById(R.id.tv_humidity));
        tvQuality = ((TextView) hasViews.internalFindViewById(R.id.tv_quality));
        tvPower = ((TextView) hasViews.internalFindViewById(R.id.tv_power));
        tvTimer = ((TextView) hasViews.internalFindViewById(R.id.tv_timer));
        tvChildlock = ((TextView) hasViews.internalFindViewById(R.id.tv_childlock));
        tvFrequency = ((TextView) hasViews.internalFindViewById(R.id.tv_frequency));
        tvMode = ((TextView) hasViews.internalFindViewById(R.id.tv_mode));
        tvGearPosition = ((TextView) hasViews.internalFindViewById(R.id.tv_gear_position));
        etTemp = ((TextView) hasViews.internalFindViewById(R.id.setTempTV));
        txSetTemp = ((TextView) hasViews.internalFindViewById(R.id.setTemp));
        tvPowerConsumption = ((TextView) hasViews.internalFindViewById(R.id.tv_powerConsumption));
        ibLock = ((ImageButton) hasViews.internalFindViewById(R.id.lockBtn));
        llCurrentTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_current_timer));
        llAppointTimer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_appoint_timer));
        currentTimerWeek = ((TextView) hasViews.internalFindViewById(R.id.current_timer_week));
        currentTimerTemp = ((TextView) hasViews.internalFindViewById(R.id.current_timer_temp));
        currentTimerTime = ((TextView) hasViews.internalFindViewById(R.id.current_timer_time));
        appointTimerWeek = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_week));
        appointTimerTemp = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_temp));
        appointTimerTime = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_time));
        appointTimerLine = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_line));
        appointTimerSecondWeek = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_second_week));
        appointTimerSecondTemp = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_second_temp));
        appointTimerSecondTime = ((TextView) hasViews.internalFindViewById(R.id.appoint_timer_second_time));
        View view_back_btn = hasViews.internalFindViewById(R.id.backBtn);
        View view_notice = hasViews.internalFindViewById(R.id.recordBtn);
        View view_mode = hasViews.internalFindViewById(R.id.tv_temp);
        View view_mode_power_consumption = hasViews.internalFindViewById(R.id.tv_power_consumption);

        if (tvRight1 != null) {
            tvRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onLeftClick();
                }
            });
        }
        if (ibRight1 != null) {
            ibRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onLeftClick();
                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onTitleClick();
                }
            });
        }
        if (tvRight2 != null) {
            tvRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onRightClick(view);
                }
            });
        }
        if (ibRight2 != null) {
            ibRight2.setOnClickListener(new View.OnClickListener() {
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
        if (tvChildlock != null) {
            tvChildlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onChildLockToggle();
                }
            });
        }
        if (tvPower != null) {
            tvPower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onPowerToggle();
                }
            });
        }
        if (tvTimer != null) {
            tvTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onTimerClicked();
                }
            });
        }
        if (view_mode != null) {
            view_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        if (tvMode != null) {
            tvMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        if (tvGearPosition != null) {
            tvGearPosition.setOnClickListener(new View.OnClickListener() {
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
        if (tvFrequency != null) {
            tvFrequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaterActivity_.this.onControlClicked(view);
                }
            });
        }
        initialize();
        logAfterViews();
        initViews();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, HeaterActivity_.class);
        }

        public IntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HeaterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return super.extra("mIotDevice", iotDevice);
        }

    }

}
