/*
 * Dispatches down, two moves and up straight to the view, all with the same timestamp and an x of
 * 10, while y goes 0, 1000, 2000.
 */
package testsupport;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Pulls a pull-to-refresh view down far enough and lets go, as a finger would. */
public final class PullDown {

    public static void on(View view) {
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            // The arguments are downTime, eventTime, action, x, y and metaState; each event goes
            // back to the pool once it has been dispatched.
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 10, step[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
