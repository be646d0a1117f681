/*
 * Subclass that inflates the timer layout into CustomNewTimerView and binds it. Each constructor
 * registers this instance on its own notifier. onFinishInflate inflates the layout once and
 * notifies, which calls onViewChanged. That method binds the seven fields, wires every weekday
 * checkbox it finds to onWeekToggled and finally calls initViews. Every field is therefore set
 * before the attributes are read and the pickers filled.
 */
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

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class CustomNewTimerView_
    extends CustomNewTimerView
    implements HasViews, OnViewChangedListener
{

    private boolean hasInflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public CustomNewTimerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration needs no views, so it happens at construction, before any inflation.
        initNotifier();
    }

    public CustomNewTimerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both constructors reach CustomNewTimerView's three-argument constructor, so the
        // attributes are obtained once on either path.
        super(context, attrs, defStyleAttr);
        initNotifier();
    }

    public static CustomNewTimerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomNewTimerView_ instance_ = new CustomNewTimerView_(context, attrs, defStyleAttr);
        // A view built in code gets no inflater callback, so onFinishInflate is run here to create
        // and bind its children.
        instance_.onFinishInflate();
        return instance_;
    }

    public static CustomNewTimerView build(Context context, AttributeSet attrs) {
        CustomNewTimerView_ instance_ = new CustomNewTimerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    private void initNotifier() {
        // The static registration targets whichever notifier is current, so this instance's
        // notifier is swapped in for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated call from inflating a second copy of the children and running
        // initViews again.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_custom_new_timer_view, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Lets the notifier's finder search this view's own children.
        return findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The casts expect these view types under these ids; an id absent from the layout leaves
        // its field null.
        this.timerTypeString = ((TextView) finder.internalFindViewById(R.id.timerTypeString));
        this.timerSwitch = ((CheckBox) finder.internalFindViewById(R.id.timerSwitch));
        this.timerDays = ((LinearLayout) finder.internalFindViewById(R.id.timerDays));
        this.hourPicker = ((NumberPickerView) finder.internalFindViewById(R.id.hourPicker));
        this.minPicker = ((NumberPickerView) finder.internalFindViewById(R.id.minPicker));
        this.hourPicker_end = ((NumberPickerView) finder.internalFindViewById(R.id.hourPicker_end));
        this.minPicker_end = ((NumberPickerView) finder.internalFindViewById(R.id.minPicker_end));
        // The weekday views are needed only for wiring, so they stay local.
        CompoundButton timerWeek1 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek1));
        CompoundButton timerWeek2 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek2));
        CompoundButton timerWeek3 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek3));
        CompoundButton timerWeek4 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek4));
        CompoundButton timerWeek5 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek5));
        CompoundButton timerWeek6 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek6));
        CompoundButton timerWeek7 = ((CompoundButton) finder.internalFindViewById(R.id.timerWeek7));
        // Each listener is attached only if its view exists. The boolean argument is dropped
        // because onWeekToggled reads the state from the button itself.
        if (timerWeek1!= null) {
            timerWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Every checked change, whether from a touch or from code, arrives here;
                    // onWeekToggled filters out those not made by touch.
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
        // Runs last because it uses timerSwitch, timerTypeString and all four pickers bound above.
        initViews();
    }

}
