/*
 * Subclass that builds TimerView's content: each constructor registers the instance with its own
 * OnViewChangedNotifier, and the first onFinishInflate inflates item_timer_view and has that
 * notifier call onViewChanged. onViewChanged binds the four view fields, attaches the day-box
 * listeners and only then calls initViews, which needs timerPicker, timerTypeString and the styled
 * attributes. Views created in code go through create or createWithStyle, which call
 * onFinishInflate themselves.
 */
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
     * Both factories pass attrs to the constructor, which reads the TimerView attributes from
     * them, then run onFinishInflate so the returned view already has its children bound.
     */
    public static TimerView create(Context context, AttributeSet attrs) {
        TimerView_ instance_ = new TimerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registration goes to the current global notifier, so this instance's notifier is swapped
        // in only for the call and the previous one restored, keeping the setup of other views
        // separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Guards inflation and binding so they happen once even when onFinishInflate is called
        // again.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.item_timer_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Looks up ids among the children inflated into this view; onViewChanged resolves every field
     * through it.
     */
    @Override
    public <T extends View>
        T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Cast lookups for the fields TimerView marks with @ViewById; a view of another type under
        // one of these ids fails here with a ClassCastException.
        timerTypeString = ((TextView) hasViews.internalFindViewById(R.id.timerTypeString));
        timerSwitch = ((CheckBox) hasViews.internalFindViewById(R.id.timerSwitch));
        timerPicker = ((TimePicker) hasViews.internalFindViewById(R.id.timerPicker));
        timerDays = ((LinearLayout) hasViews.internalFindViewById(R.id.timerDays));
        {
            CompoundButton timerWeek1 = hasViews.internalFindViewById(R.id.timerWeek1);
            CompoundButton timerWeek2 = hasViews.internalFindViewById(R.id.timerWeek2);
            CompoundButton timerWeek3 = hasViews.internalFindViewById(R.id.timerWeek3);
            CompoundButton timerWeek4 = hasViews.internalFindViewById(R.id.timerWeek4);
            CompoundButton timerWeek5 = hasViews.internalFindViewById(R.id.timerWeek5);
            CompoundButton timerWeek6 = hasViews.internalFindViewById(R.id.timerWeek6);
            CompoundButton timerWeek7 = hasViews.internalFindViewById(R.id.timerWeek7);
            if (timerWeek1 != null) {
                // Each listener passes the changed box to validateWeekSelection, which fires both
                // for checking and for clearing, including changes made through setWeekDays.
                timerWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
            if (timerWeek2 != null) {
                timerWeek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
            if (timerWeek3 != null) {
                timerWeek3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
            if (timerWeek4 != null) {
                timerWeek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
            if (timerWeek5 != null) {
                timerWeek5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
            if (timerWeek6 != null) {
                timerWeek6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
            if (timerWeek7 != null) {
                timerWeek7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        validateWeekSelection(buttonView);
                    }
                });
            }
        }
        // Runs last because it uses the fields bound above and reads and recycles the styled
        // attributes.
        initViews();
    }

}
