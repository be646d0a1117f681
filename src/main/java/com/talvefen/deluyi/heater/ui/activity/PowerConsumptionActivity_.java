/*
 * Subclass that wires PowerConsumptionActivity into the Android lifecycle for AndroidAnnotations.
 * It reads the device extra, binds the header views and the three charts, attaches click handlers,
 * and then runs the base class's loadPowerReport. onCreate installs its own OnViewChangedNotifier
 * while the base onCreate runs. Each setContentView overload fires notifyViewChanged, which leads
 * to onViewChanged. IntentBuilder_ builds the intent that opens this screen and carries the device
 * under the same key that readIntentExtras reads.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PowerConsumptionActivity_
    extends PowerConsumptionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_.iotDevice writes the device under this key and readIntentExtras reads it
     * back, so both sides must use this one constant.
     */
    public static final String M_IOT_DEVICE_EXTRA = "mIotDevice";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * If the extras lack the key, iotDevice keeps its current value rather than being cleared.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(M_IOT_DEVICE_EXTRA)) {
            // The stored value must be an IotDevice. Any other Serializable under this key throws
            // ClassCastException here.
            iotDevice = (IotDevice) extras.getSerializable(M_IOT_DEVICE_EXTRA);
        }
        logAfterExtras();
    }

    /**
     * Lets the notifier look up views on this activity. The cast is unchecked, so a view of the
     * wrong type fails at the explicit cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that listeners registered during init_ go to it.
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged. As a result, the views are bound and the
        // report is requested only after init_ has read the extras.
        setContentView(R.layout.activity_power_consumption);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any of them rebinds the views and runs
        // onViewChanged again, including loadPowerReport.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again lets a newly set intent replace iotDevice.
        readIntentExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // Reading the extras here, before any setContentView call, sets iotDevice before
        // loadPowerReport needs its id.
        readIntentExtras();
        // Android requires window features to be requested before content is set, and this runs
        // before any setContentView call.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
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

    public static PowerConsumptionActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PowerConsumptionActivity_.IntentBuilder_(context);
    }

    public static PowerConsumptionActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new PowerConsumptionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews svInjectHelper) {
        leftTextView = ((TextView) svInjectHelper.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) svInjectHelper.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) svInjectHelper.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) svInjectHelper.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) svInjectHelper.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) svInjectHelper.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) svInjectHelper.internalFindViewById(R.id.header_title3));
        // The week chart is bound from the id chart, while the other two use month- and
        // year-specific ids.
        weekBarChart = ((BarChart) svInjectHelper.internalFindViewById(R.id.chart));
        monthBarChart = ((BarChart) svInjectHelper.internalFindViewById(R.id.chart_month));
        yearBarChart = ((BarChart) svInjectHelper.internalFindViewById(R.id.chart_year));
        // Each header view may be absent from the layout, so a listener is attached only to the
        // views that were found.
        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PowerConsumptionActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PowerConsumptionActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle!= null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PowerConsumptionActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PowerConsumptionActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PowerConsumptionActivity_.this.onRightClick(view);
                }
            });
        }
        // initialize and logAfterViews run before loadPowerReport, so both finish before the
        // charts are built and the report is requested.
        initialize();
        logAfterViews();
        loadPowerReport();
    }

    /**
     * Launch helper for this screen. When it is built from a Fragment, it keeps that fragment so
     * results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PowerConsumptionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PowerConsumptionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PowerConsumptionActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the device under M_IOT_DEVICE_EXTRA, where readIntentExtras finds it.
         */
        public PowerConsumptionActivity_.IntentBuilder_ iotDevice(IotDevice iotDevice) {
            return super.extra(M_IOT_DEVICE_EXTRA, iotDevice);
        }

    }

}
