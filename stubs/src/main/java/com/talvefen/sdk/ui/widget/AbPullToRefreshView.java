// Stand-in for the vendor SDK's pull-to-refresh container. It wraps one scrolling view (a list or a
// grid); pulling down while that view is at its top shows a header, and letting go past the
// header's height calls the listener and keeps the header until onRefreshComplete().
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(AbPullToRefreshView view);
    }

    private final TextView header;
    private final int refreshHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private float downY;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * This view has no load-more footer, so there is nothing to turn on or off.
     */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return canPull() && event.getY() - downY > touchSlop && !contentCanScrollUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    int height = (int) Math.max(0, (event.getY() - downY) / 2);
                    header.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                    setHeaderHeight(height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull() && header.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    header.setText("正在刷新…");
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                return true;
        }
        return false;
    }

    private boolean canPull() {
        return pullRefreshEnabled && !refreshing;
    }

    private boolean contentCanScrollUp() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content != null && content.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
