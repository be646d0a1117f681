// Stand-in for the SwipeMenuListView library: a ListView whose rows swipe left to show the menu
// that the creator makes for them. Tapping a menu item reports the row and the item's index to
// the listener; the menu closes unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeRow touchedRow;
    private SwipeRow openRow;
    private boolean swiping;
    private float downX;
    private float downY;
    private int downScrollX;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startsSwipe(event)) {
                    int menuWidth = touchedRow.menu.getWidth();
                    int scrollX = (int) (downScrollX + downX - event.getX());
                    // The row follows the finger at once, and on release it snaps to open or
                    // closed; the library's rows slide there with an animation.
                    touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Release opens the menu only when more than half of it shows; the library
                    // also opens it on a quick fling.
                    if (touchedRow.getScrollX() > touchedRow.menu.getWidth() / 2) {
                        touchedRow.scrollTo(touchedRow.menu.getWidth(), 0);
                        openRow = touchedRow;
                    } else {
                        touchedRow.scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        swiping = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        if (openRow != null && openRow != touchedRow) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
        downScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
    }

    /**
     * A drag becomes a swipe once it moves sideways past the touch slop more than it moves up or
     * down. The list then stops treating the touch as a press or a scroll.
     */
    private boolean startsSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (touchedRow == null || dx <= touchSlop || dx <= Math.abs(event.getY() - downY)) {
            return false;
        }
        swiping = true;
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * One row: the adapter's view, with the menu laid out just past its right edge. Scrolling the
     * row to the menu's width shows the menu.
     */
    private class SwipeRow extends ViewGroup {
        final SwipeMenu swipeMenu;
        final LinearLayout menu;
        View content;
        int position;

        SwipeRow(Context context, View content, SwipeMenu swipeMenu) {
            super(context);
            this.content = content;
            this.swipeMenu = swipeMenu;
            menu = new LinearLayout(context);
            List<SwipeMenuItem> items = swipeMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                View itemView = items.get(i).createView();
                itemView.setOnClickListener(v -> {
                    if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, this.swipeMenu, index)) {
                        scrollTo(0, 0);
                        openRow = null;
                    }
                });
                menu.addView(itemView, new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menu);
        }

        void setContent(View view) {
            if (view != content) {
                removeView(content);
                content = view;
                addView(content, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, content.getMeasuredHeight());
            menu.layout(r - l, 0, r - l + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /**
     * Wraps the screen's adapter: each row view is put into a SwipeRow with its own menu.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = (SwipeRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // The creator gets a bare menu, the same for every row, and this adapter forwards
                // no view types; the library also tells the creator the row's view type through
                // SwipeMenu.getViewType.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(parent.getContext(), content, menu);
            } else {
                row.setContent(content);
                row.scrollTo(0, 0);
            }
            row.position = position;
            return row;
        }

        @Override
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
