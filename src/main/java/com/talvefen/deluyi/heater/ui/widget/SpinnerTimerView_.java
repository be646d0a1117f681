/*
 * Subclass that builds the view and runs the annotation wiring for SpinnerTimerView. Construction
 * registers it with its own notifier. onFinishInflate inflates the layout into this view and fires
 * that notifier, which calls onViewChanged. onViewChanged binds the fields by id, hooks the seven
 * day boxes to onWeekChanged and runs init last. The create factories call onFinishInflate
 * themselves, because a view built in code is not inflated from XML and would otherwise stay
 * empty.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpinnerTimerView_ extends SpinnerTimerView implements HasViews, OnViewChangedListener {

   
    /**
     * Guards against inflating the children twice when onFinishInflate is called more than once.
     */
    private boolean viewInflated = false;

    /**
     * Owned by this instance, so notifying it reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

        public SpinnerTimerView_(Context context, AttributeSet attrs) {
            super(context, attrs);
            initNotifier();
        }

        public SpinnerTimerView_(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initNotifier();
        }

        /**
         * Builds an instance in code; calling onFinishInflate here gives it children and bound
         * fields before it is returned.
         */
        public static SpinnerTimerView create(Context context, AttributeSet attrs) {
            SpinnerTimerView_ instance = new SpinnerTimerView_(context, attrs);
            instance.onFinishInflate();
            return instance;
        }

        public static SpinnerTimerView createWithStyle(Context context, AttributeSet attrs, int defStyle) {
            // Same as create, but passes the style to the base constructor.
            SpinnerTimerView_ instance = new SpinnerTimerView_(context, attrs, defStyle);
            instance.onFinishInflate();
            return instance;
        }

        private void initNotifier() {
            // The notifier is swapped in only so this registration lands on it. The previous
            // notifier is then restored for other views.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public void onFinishInflate() {
            // The first call adds the layout's children under this view and binds them; later
            // calls only reach super.
            if (!viewInflated) {
                viewInflated = true;
                RelativeLayout.inflate(getContext(), R.layout.view_spinner_timer_view, this);
                // Notifying after inflation means the children exist when onViewChanged looks them
                // up.
                notifier.notifyViewChanged(this);
            }
            // The framework's onFinishInflate runs after the fields are bound and init has run.
            super.onFinishInflate();
        }

        @Override
        public <T extends View> T internalFindViewById(int resId) {
            // Searches this view's own children, because the notifier passes this view as the
            // finder.
            return findViewById(resId);
        }
        
        @Override
        public void onViewChanged(HasViews finder) {
        	// Binds the base class fields by id; init dereferences all four, so the layout must
        	// contain these views.
        	typeText = (TextView) finder.internalFindViewById(R.id.timerTypeString);
        	switchBox = (CheckBox) finder.internalFindViewById(R.id.timerSwitch);
        	timePicker = (TimePicker) finder.internalFindViewById(R.id.timerPicker);
        	daysLayout = (LinearLayout) finder.internalFindViewById(R.id.timerDays);
        	
        	CompoundButton timerWeek1 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek1);
        	CompoundButton timerWeek2 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek2);
        	CompoundButton timerWeek3 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek3);
        	CompoundButton timerWeek4 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek4);
        	CompoundButton timerWeek5 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek5);
        	CompoundButton timerWeek6 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek6);
        	CompoundButton timerWeek7 = (CompoundButton) finder.internalFindViewById(R.id.timerWeek7);

        	// Each day box found in the layout gets a listener that sends every change to
        	// onWeekChanged; a box missing from the layout is skipped.
        	if (timerWeek1 != null) {
        	    timerWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            // Only the changed box is passed, because onWeekChanged reads its checked
        	            // state itself.
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	if (timerWeek2 != null) {
        	    timerWeek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	if (timerWeek3 != null) {
        	    timerWeek3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	if (timerWeek4 != null) {
        	    timerWeek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	if (timerWeek5 != null) {
        	    timerWeek5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	if (timerWeek6 != null) {
        	    timerWeek6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	if (timerWeek7 != null) {
        	    timerWeek7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        	        @Override
        	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	            SpinnerTimerView_.this.onWeekChanged(buttonView);
        	        }

        	    });
        	}
        	// init() runs last because it needs every field and the stored styledAttrs.
        	init();
		}
}
