package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.graphene.R;

import injection.api.support.view.ActivityHelper;
import injection.api.support.view.InjectionTarget;
import injection.api.support.view.ViewFinder;

public final class CustomNewTimerView_
    extends CustomNewTimerView
    implements ViewFinder, InjectionTarget
{

    private boolean hasInflated = false;
    private final ActivityHelper notifier = new ActivityHelper();

    public CustomNewTimerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNotifier();
    }

    public CustomNewTimerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNotifier();
    }

    /**
     * A view created in code never gets onFinishInflate from the framework, so build triggers
     * inflation and binding itself.
     */
    public static CustomNewTimerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomNewTimerView_ instance_ = new CustomNewTimerView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CustomNewTimerView build(Context context, AttributeSet attrs) {
        CustomNewTimerView_ instance_ = new CustomNewTimerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Makes this instance's notifier current only for the registration, then restores the previous
     * one.
     */
    private void initNotifier() {
        ActivityHelper view_helper = ActivityHelper.replace(notifier);
        ActivityHelper.register((InjectionTarget) this);
        ActivityHelper.replace(view_helper);
    }

    @Override
    public void onFinishInflate() {
        // The hasInflated guard stops the layout from being inflated and bound twice when both
        // build() and the framework call onFinishInflate.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_custom_new_timer_view, this);
            notifier.notifyViewsFound((ViewFinder) this );
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onViewsFound(ViewFinder finder) {
        this.timerTypeString = ((TextView) finder.findView(R.id.timerTypeString));
        this.timerSwitch = ((CheckBox) finder.findView(R.id.timerSwitch));
        this.timerDays = ((LinearLayout) finder.findView(R.id.timerDays));
        this.hourPicker = ((NumberPickerView) finder.findView(R.id.hourPicker));
        this.minPicker = ((NumberPickerView) finder.findView(R.id.minPicker));
        this.hourPicker_end = ((NumberPickerView) finder.findView(R.id.hourPicker_end));
        this.minPicker_end = ((NumberPickerView) finder.findView(R.id.minPicker_end));
        // The weekday boxes are looked up only to attach listeners and are not stored. A layout
        // lacking one is tolerated by the null checks below.
        CompoundButton timerWeek1 = ((CompoundButton) finder.findView(R.id.timerWeek1));
        CompoundButton timerWeek2 = ((CompoundButton) finder.findView(R.id.timerWeek2));
        CompoundButton timerWeek3 = ((CompoundButton) finder.findView(R.id.timerWeek3));
        CompoundButton timerWeek4 = ((CompoundButton) finder.findView(R.id.timerWeek4));
        CompoundButton timerWeek5 = ((CompoundButton) finder.findView(R.id.timerWeek5));
        CompoundButton timerWeek6 = ((CompoundButton) finder.findView(R.id.timerWeek6));
        CompoundButton timerWeek7 = ((CompoundButton) finder.findView(R.id.timerWeek7));
        if (timerWeek1!= null) {
            // Every change is forwarded, including changes made in code. onWeekToggled filters out
            // non-user changes itself with isPressed.
            timerWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        if (timerWeek2!= null) {
            timerWeek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        if (timerWeek3!= null) {
            timerWeek3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        if (timerWeek4!= null) {
            timerWeek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        if (timerWeek5!= null) {
            timerWeek5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        if (timerWeek6!= null) {
            timerWeek6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        if (timerWeek7!= null) {
            timerWeek7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onWeekToggled(compoundButton);
                }
            });
        }
        // Must run last: initViews sets the switch listener and calls initPickers, which use the
        // fields assigned above.
        initViews();
    }

}
