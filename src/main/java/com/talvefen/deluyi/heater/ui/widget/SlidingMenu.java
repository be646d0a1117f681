/*
 * Horizontal scroller that slides a side menu in from the left and out again. Its single child is
 * a LinearLayout holding the menu and the content. onMeasure sizes both once, and onLayout starts
 * in the closed position. On release, onTouchEvent snaps open or closed at the halfway point.
 * Scroll 0 shows the menu and maxScrollX shows only the content, and the opened flag records which
 * one the last snap or call chose.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvefen.sdk.util.AndroidUtil;

public class SlidingMenu extends HorizontalScrollView{
	
	private static final int MENU_OFFSET_DP = 100;
    private boolean laidOut;
    private boolean opened;
    private int maxScrollX;
    private int snapThreshold;
    private int screenWidth;
    
    private float downX = 0;
    private float downY = 0;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		screenWidth = AndroidUtil.getScreenSize(context)[0];
	}
	
    public void close() {
        if (opened) {
            // Scrolling to maxScrollX hides the menu; the flag changes at once, while the scroll
            // is still animating.
            this.smoothScrollTo(maxScrollX,0);
            opened = false;
        }
    }

	public boolean isOpened() {
        return opened;
    }
	
	 public void open() {
	        if (opened) {
	            return;
	        }
	        this.smoothScrollTo(0,0);
	        opened = true;
	    }
	 
	 public void toggle() {
	        if (opened) {
	           close();
	        } else {
	           open();
	        }
	    }
	 
	 @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY();
			float absoluteY = Math.abs(moveY - downY);
			// A vertical move of more than 100 px since the press is left to the children, so
			// vertical scrolling inside the content keeps working.
			if (absoluteY > MENU_OFFSET_DP) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Each layout change resets the view to the closed position.
		if (changed) {
            this.scrollTo(maxScrollX, 0);
            opened = false;
            laidOut = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths are set only before the first layout. With a 1080 px screen and 100 dp equal to
		// 300 px, the menu is 780 px wide, maxScrollX is 780 and snapThreshold is 390.
		if(!laidOut){
            final LinearLayout wrapper = (LinearLayout) getChildAt(0);
            final ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            final ViewGroup content = (ViewGroup) wrapper.getChildAt(1);

            final int menuPadding =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_OFFSET_DP, content.getResources().getDisplayMetrics());
            maxScrollX = screenWidth - menuPadding;
            snapThreshold = maxScrollX / 2;
            menu.getLayoutParams().width = maxScrollX;
            content.getLayoutParams().width = screenWidth;			
		}
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release is handled here; other events keep normal scrolling.
        if(ev.getAction()!=MotionEvent.ACTION_UP)
            return super.onTouchEvent(ev);

        int curScrollX = this.getScrollX();
        int curScrollY = this.getScrollY();
        
        if (curScrollY > curScrollX){
        	return false;
        }
        // Past halfway the menu closes, otherwise it opens: releasing at 500 of 780 closes it, and
        // releasing at 300 opens it.
        if (curScrollX > snapThreshold) {       	
            this.smoothScrollTo(maxScrollX, 0);
            opened = false;
        } else {
            this.smoothScrollTo(0, 0);
            opened = true;
        }
        
        return true;
    }
}
