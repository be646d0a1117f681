/*
 * Makes every child of the layout a tab once inflation is done: each gets a click listener that
 * calls selectTab, and the first child is marked selected. selectTab ignores a tap on the tab
 * already selected. Otherwise it moves the selected state, tells the listener that the old tab
 * lost focus and the new one gained it, and finally reports which tab was chosen by view id and
 * position.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

/**
 * The tab bar at the bottom of the main screen. Each child view of the layout is a tab; the first
 * one starts selected. Tapping another tab moves the selected state to it and reports the tab's
 * view id and index.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabListener {
        void onTabSelected(ViewGroup parent, @IdRes int resId, int index);

        void onTabFocusChanged(View view, boolean focused);
    }

    private OnTabListener listener;
    private View selectedTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabListener(OnTabListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes get listeners; a view added later is not a
        // tab.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(view);
                }
            });
        }
        if (getChildCount() > 0) {
            // Set without telling the listener, which hears nothing about this first tab.
            selectedTab = getChildAt(0);
            selectedTab.setSelected(true);
        }
    }

    private void selectTab(View tab) {
        // Repeated taps on the current tab report nothing.
        if (tab == selectedTab) {
            return;
        }
        View previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.setSelected(false);
        }
        tab.setSelected(true);
        if (listener != null) {
            if (previous != null) {
                listener.onTabFocusChanged(previous, false);
            }
            listener.onTabFocusChanged(tab, true);
            // indexOfChild counts all children from 0, so the third child reports 2.
            listener.onTabSelected(this, tab.getId(), indexOfChild(tab));
        }
    }
}
