/*
 * Ties the timer screen's launch intent to its fields and views. During onCreate injectionHelper
 * is installed as the current notifier, the extras are read and the no-title feature is requested
 * before super.onCreate, and then the layout is set. Each setContentView overload fires
 * onViewChanged, which binds views and finishes setup. Builder is the counterpart of readExtras,
 * writing the same keys the reader looks for, and chooses who receives the result.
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

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.bean.TimerDataBean;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.CustomNewTimerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This is the subclass that is actually started. It reads the device, timer id, type and timer
 * extras, binds views and buttons, and then runs setupTimerViews.
 */
public final class TimerActivity_ extends TimerActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys used by Builder and readExtras.
     */
    public static final String IOT_DEVICE_EXTRA = "mIotDevice";
    /**
     * Read into timerId; Builder.putTimerId writes it.
     */
    public static final String GROUP_ID_EXTRA = "groupId";
    public static final String TYPE_EXTRA = "type";
    public static final String TIMER_EXTRA = "mTimer";
    /**
     * Holds the listeners registered while it is the current notifier during onCreate, including
     * this activity, and notifies them each time a content view is set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * Each field is overwritten only when its key is present. Without a "groupId" extra, timerId
     * stays at the int default 0.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IOT_DEVICE_EXTRA)) {
                // The device arrives as a Serializable and is cast back; a value of another class
                // under this key fails here with ClassCastException.
                iotDevice = ((IotDevice) extras_.getSerializable(IOT_DEVICE_EXTRA));
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                timerId = extras_.getInt(GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(TIMER_EXTRA)) {
                // When present, setupTimerViews shows this timer, and isOverlapping skips the
                // listed entry with the same timer_data.
                timerData = ((TimerDataBean) extras_.getSerializable(TIMER_EXTRA));
            }
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type only fails with ClassCastException at the
        // caller's assignment, as in the casts in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injectionHelper current so the registration in initFromBundle lands in it; the
        // previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousForAA_ = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are read first so iotDevice, type and timerData are set before setupTimerViews
        // reads them.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousForAA_);
        // Setting the layout is what triggers onViewChanged, so view binding and setupTimerViews
        // happen here rather than in the base class.
        setContentView(R.layout.activity_timer);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A new intent refreshes the fields, but setupTimerViews does not run again here, so the
        // screen keeps showing the earlier timer and list.
        readExtras();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);

        readExtras();
        // The window feature must be requested before the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static Builder intentBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder intentBuilder(Fragment fragment) {
        return new Builder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Header views may be missing from this layout; each is null-checked below before a
        // listener is attached.
        this.leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        this.leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        this.rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        this.rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        this.headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        timerView = ((CustomNewTimerView) finder.internalFindViewById(R.id.timerView));
        numberPicker = ((NumberPickerView) finder.internalFindViewById(R.id.numberPicker));
        // Both buttons route to onButtonClicked, which tells them apart by view id.
        View okButton = finder.internalFindViewById(R.id.dingshiOK);
        View cancelButton = finder.internalFindViewById(R.id.dingshiCancel);
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onButtonClicked(view);
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onButtonClicked(view);
                }
            });
        }
        // setupTimerViews runs last because it needs timerView and numberPicker, which are only
        // non-null after the lookups above.
        initialize();
        logAfterViews();
        setupTimerViews();
    }

    public static class Builder extends ActivityIntentBuilder<Builder> {
        private Fragment fragment;

        public Builder(Context context) {
            super(context, TimerActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), TimerActivity_.class);
            this.fragment = fragment;
        }

        public Builder putTimerId(int timerId) {
            return super.extra(GROUP_ID_EXTRA, timerId);
        }

        /**
         * Overrides the base builder's type method so the value lands under the "type" key that
         * readExtras reads.
         */
        @Override
        public Builder type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public Builder putIotDevice(IotDevice iotDevice) {
            return super.extra(IOT_DEVICE_EXTRA, iotDevice);
        }

        /**
         * Stored as a Serializable in the intent; readExtras casts it back to TimerDataBean.
         */
        public Builder putTimer(TimerDataBean timerData) {
            return super.extra(TIMER_EXTRA, timerData);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result in its own onActivityResult, an Activity context gets it
            // with any stored options, and any other context only starts the screen with no result
            // delivered.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
