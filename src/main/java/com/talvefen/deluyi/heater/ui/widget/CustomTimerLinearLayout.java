/*
 * Layout that stops its ancestors from intercepting gestures that start inside it, and consumes
 * any touch its children leave unhandled.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class CustomTimerLinearLayout extends LinearLayout {
    public CustomTimerLinearLayout(Context context) {
        super(context);
    }

    public CustomTimerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //parent layout 禁止拦截
            ViewParent parent = getParent();
            if(parent != null){
                // The framework clears this request at each new down, so it is made again on every
                // ACTION_DOWN.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Never intercepting lets the children receive the whole gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps an unhandled gesture here instead of passing it back to the parent.
        return true;
    }
}
