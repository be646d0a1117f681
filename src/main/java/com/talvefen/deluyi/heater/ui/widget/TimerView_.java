package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates item_timer_view, binds the child views, wires the seven day boxes to
 * validateWeekSelection and then runs initViews.
 */
public final class TimerView_
    extends TimerView
    implements HasViews, OnViewChangedListener
{

    private boolean hasInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public TimerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view built in code gets no onFinishInflate from an inflater, so both factories call it to
     * inflate and bind.
     */
    public static TimerView create(Context context, AttributeSet attrs) {
        TimerView_ instance_ = new TimerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TimerView createWithStyle(Context context, AttributeSet attrs, int defStyle) {
        TimerView_ instance_ = new TimerView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public TimerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated twice when onFinishInflate runs more than
        // once.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.item_timer_view, this);
            onViewChangedNotifier.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>
        T internalFindViewById(int id)
    {
        // Unchecked cast; a mismatched view type fails with ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timerTypeString = ((TextView) hasViews.internalFindViewById(R.id.timerTypeString));
        timerSwitch = ((CheckBox) hasViews.internalFindViewById(R.id.timerSwitch));
        timerPicker = ((TimePicker) hasViews.internalFindViewById(R.id.timerPicker));
        timerDays = ((LinearLayout) hasViews.internalFindViewById(R.id.timerDays));
        {
            // An id absent from the layout gives null and is skipped below, so that day gets no
            // validation.
            View view = hasViews.internalFindViewById(R.id.timerWeek1);
            View view1 = hasViews.internalFindViewById(R.id.timerWeek2);
            View view2 = hasViews.internalFindViewById(R.id.timerWeek3);
            View view3 = hasViews.internalFindViewById(R.id.timerWeek4);
            View view4 = hasViews.internalFindViewById(R.id.timerWeek5);
            View view5 = hasViews.internalFindViewById(R.id.timerWeek6);
            View view6 = hasViews.internalFindViewById(R.id.timerWeek7);
            // Listeners are attached before initViews and before any setWeekDays call. So every
            // change to a day box, programmatic ones included, goes through validateWeekSelection.
            if (view != null) {
                ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
            if (view1 != null) {
                ((CompoundButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
            if (view2 != null) {
                ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
            if (view3 != null) {
                ((CompoundButton) view3).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
            if (view4 != null) {
                ((CompoundButton) view4).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
            if (view5 != null) {
                ((CompoundButton) view5).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
            if (view6 != null) {
                ((CompoundButton) view6).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(((CompoundButton) buttonView));
                    }
                });
            }
        }
        // Runs last because initViews uses timerPicker and timerTypeString, which must already be
        // bound.
        initViews();
    }

}
