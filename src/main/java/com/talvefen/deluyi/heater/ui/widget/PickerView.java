/*
 * Draws a vertically scrolling wheel of strings and reports the item that settles in the middle.
 * Drags add to scrollOffset and rotate the items list one step each time the drag passes half an
 * item gap, so the centred item always sits at selectedIndex. onDraw lays out every item around
 * that index and scales size and alpha by distance from the centre. On release a Timer task posts
 * to scrollHandler every 10 ms, which eases the offset back to zero on the UI thread and then
 * calls the listener. onMeasure must run before anything is drawn, because it sets the text sizes
 * and the measured flag.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
	public static final String TAG = "PickerView";

	/**
	 * Gap between item centres as a multiple of minTextSize; with minTextSize 20 the gap is 56 px.
	 */
	public static final float ITEM_SPACING_RATIO = 2.8f;

	/**
	 * Used as a divisor of 2 and also as the settle step, since scrollHandler moves the offset 2
	 * px toward zero per tick.
	 */
	public static final float HALF = 2f;

	private int selectedIndex = 0;// 被选中的index

	private float maxTextSize = 80;

	private float minTextSize = 40;

	private float maxAlpha = 255;

	private float minAlpha = 120;

	private int viewWidth;

	private int textColor = 0x333333;

	private Paint paint;

	private float scrollOffset = 0.0f;// 滚动总偏移量

	private float lastTouchY;// 最后记录的y坐标

	private OnItemSelectedListener listener;

	private ScrollTask scrollTask;

	private int viewHeight;

	private List<String> items;

	private Timer timer;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickerView(Context context) {
		super(context);
		init();
	}

	private boolean measured = false;

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
	}

	/**
	 * Runs on the thread that created the view, so each tick from the Timer thread changes
	 * scrollOffset and redraws on the UI thread. An offset of 7 goes to 5, 3 and 1, then snaps to
	 * 0, which cancels the task and notifies the listener.
	 */
	Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (Math.abs(scrollOffset) < HALF) {

				scrollOffset = 0;
				// The task is cleared before notifying, so ticks already queued after the snap
				// find it null and cannot notify a second time.
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}

			} else {

				scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * HALF;

			}
			invalidate();
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text sizes are unknown until onMeasure, so nothing is drawn before it.
		if (!measured) {
			return;
		}
		
		drawItems(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// Centre text is a quarter of the height and side text half of that: a 400 px tall view
		// gives 100 and 50.
		maxTextSize = (float) (viewHeight / 4.0);
		minTextSize = maxTextSize / HALF;
		measured = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handleDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handleUp(event);
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Moving the first item to the end brings the item that was below the centre into
	 * selectedIndex.
	 */
	private void rotateForward() {

		String item = items.get(0);
		items.remove(0);
		items.add(item);
	}

	/**
	 * Moving the last item to the front brings the item that was above the centre into
	 * selectedIndex.
	 */
	private void rotateBackward() {

		String item = items.get(items.size()-1);
		items.remove(items.size()-1);
		items.add(0,item);
	}

	public interface OnItemSelectedListener {

		public void onSelected(String selectedItem);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private void handleMove(MotionEvent event) {

		scrollOffset += event.getY() - lastTouchY;

		// Past half a gap the centred item changes and the offset is pulled back by a full gap, so
		// the drawing stays continuous; with a gap of 56, an offset of 30 rotates once and becomes
		// -26.
		if (scrollOffset > minTextSize * ITEM_SPACING_RATIO / HALF) {

			rotateBackward();
			scrollOffset -= minTextSize * ITEM_SPACING_RATIO;

		} else if (scrollOffset < -minTextSize * ITEM_SPACING_RATIO / HALF) {

			rotateForward();
			scrollOffset += minTextSize * ITEM_SPACING_RATIO;
		}

		lastTouchY = event.getY();
		invalidate();
	}

	private void handleUp(MotionEvent event) {
		// A release with no offset needs no settling and starts no timer.
		if (Math.abs(scrollOffset) < 1.0E-4) {// 即scrollOffset=0
			scrollOffset = 0;
			return;
		}

		// An earlier settle task is stopped so that only one task feeds the handler.
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new ScrollTask(scrollHandler);
		timer.schedule(scrollTask, 0, 10);
	}

	private void handleDown(MotionEvent event) {

		// A new press stops an ongoing settle, and the drag continues from the current offset.
		if (scrollTask != null) {

			scrollTask.cancel();
			scrollTask = null;
		}

		lastTouchY = event.getY();
	}

	public void setItems(List<String> list) {

		// The caller's list is kept, and later rotations reorder it in place; the middle index
		// becomes the centred slot.
		items = list;
		selectedIndex = items.size() / 2;
		invalidate();
	}

	public void setSelectedItem(String selected) {
		// Only the first equal item counts; with no match nothing changes.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(selected)) {
				setSelectedIndex(i);
				break;
			}
		}
	}

	public void setSelectedIndex(int index) {

		selectedIndex = index;

		// Both branches give the middle index size / 2, which is the slot drawn at the centre.
		int adapterOffset = items.size() / HALF == 0 ? items.size() / 2 : (int) (items.size() / HALF);
		int rotateTimes = adapterOffset - selectedIndex;

		// Rotating moves the chosen item into the middle slot: with 5 items and index 4,
		// rotateTimes is -2, so two forward rotations bring it to index 2.
		if (rotateTimes < 0) {
			for (int i = 0; i < -rotateTimes; i++) {
				rotateForward();
				selectedIndex--;
			}
		} else if (rotateTimes > 0) {
			for (int i = 0; i < rotateTimes; i++) {
				rotateBackward();
				selectedIndex++;
			}
		}

		invalidate();
	}

	class ScrollTask extends TimerTask {
		Handler handler;

		public ScrollTask(Handler handler) {

			this.handler = handler;
		}

		@Override
		public void run() {

			handler.sendMessage(handler.obtainMessage());
		}
	}

	/**
	 * Gives 1 at the centre and falls to 0 at maxDistance, falling faster further out because of
	 * the square; half of maxDistance gives 0.75, and anything beyond maxDistance is clamped to 0.
	 */
	private float computeScale(float maxDistance, float distance) {

		float scale = (float) (1 - Math.pow(distance / maxDistance, 2));

		if (scale < 0) {

			return 0;
		}

		return scale;
	}

	private void notifySelected() {
		if (listener != null) {
			listener.onSelected(items.get(selectedIndex));
		}
	}

	private void drawItems(Canvas canvas) {
		float currentMaxRange = viewHeight / 4.0f;
		float scale = computeScale(currentMaxRange, scrollOffset);

		// Size and alpha run from their minimum at scale 0 to their maximum at scale 1.
		float centerTextSize = minTextSize + ((maxTextSize - minTextSize) * scale);
		paint.setTextSize(centerTextSize);
		paint.setAlpha((int)(minAlpha + ((maxAlpha - minAlpha) * scale)));
		float xPosition = (float) (viewWidth / HALF);
		float yPosition = (float) (viewHeight / 2.0 + scrollOffset);
		Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
		// Subtracting the midpoint of the font's top and bottom centres the glyphs on yPosition
		// instead of standing them on it.
		float baseline = (float) (yPosition - (metricsInt.bottom / 2.0 + metricsInt.top / 2.0));

		canvas.drawText(items.get(selectedIndex), xPosition, baseline, paint);

		int itemDistance = 1;
		// Draws every item above the centre, nearest first, then every item below; items beyond
		// the view's edges are drawn too and clipped.
		while (true) {
			if (selectedIndex - itemDistance < 0) {
				break;
			}

			drawItem(canvas, itemDistance, -1);
			itemDistance++;
		}

		itemDistance = 1;
		while (true) {
			if (selectedIndex + itemDistance >= items.size()) {
				break;
			}

			drawItem(canvas, itemDistance, 1);
			itemDistance++;
		}
	}

	/**
	 * 
	 * @param canvas
	 * @param itemDistance
	 *            与选中项相隔的项数
	 * @param direction
	 *            -1画在选中项上方，1画在下方
	 */
	private void drawItem(Canvas canvas, int itemDistance, int direction) {

		float currentMaxRange = viewHeight / 4.0f;
		// Distance from the centre is itemDistance gaps plus the offset in this item's direction.
		// With a gap of 140 and an offset of +30, the item above is at 110 and the one below at 170.
		float currentDis = minTextSize * ITEM_SPACING_RATIO * itemDistance + scrollOffset * direction;
		float scale = computeScale(currentMaxRange, currentDis);
		float currentTextSize = minTextSize + ((maxTextSize - minTextSize) * scale);
		paint.setTextSize(currentTextSize);
		paint.setAlpha((int) (minAlpha + ((maxAlpha - minAlpha) * scale)));
		float xPosition = (float) (viewWidth / HALF);
		float yPosition = (float) (viewHeight / 2.0 + currentDis * direction);
		Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
		float baseline = (float) (yPosition - (metricsInt.bottom / 2.0 + metricsInt.top / 2.0));
		canvas.drawText(items.get(selectedIndex + direction * itemDistance), xPosition, baseline, paint);
	}

}
