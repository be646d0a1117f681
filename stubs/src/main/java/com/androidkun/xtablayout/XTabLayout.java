// Stand-in for the XTabLayout library: a row of text tabs with a line under the selected one.
// newTab().setText(text) makes a tab, addTab() adds it (the first one added is selected),
// addOnTabSelectedListener(listener) adds a listener, which hears onTabSelected(tab) for the newly
// selected tab, onTabUnselected(tab) for the one left and onTabReselected(tab) when the selected
// tab is tapped again.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final TextView view;
        private int position = -1;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.DKGRAY);
            view.setOnClickListener(v -> select(this));
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private Tab selectedTab;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        // In this stub the indicator colour and height and the tab text colours are fixed,
        // whatever the layout sets; the XTabLayout library takes them from attributes such as
        // xTabIndicatorColor and xTabIndicatorHeight.
        indicatorPaint.setColor(Color.rgb(0xEF, 0x89, 0x36));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selectedTab == null) {
            select(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.view.setTextColor(Color.DKGRAY);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setTextColor(indicatorPaint.getColor());
        invalidate();
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            TextView view = selectedTab.view;
            canvas.drawRect(view.getLeft(), getHeight() - indicatorHeight, view.getRight(), getHeight(), indicatorPaint);
        }
    }
}
