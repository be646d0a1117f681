/*
 * Checks the condition once after running the main looper, then alternates 5 ms sleeps with
 * further looper runs until the condition holds. After 10 seconds it fails with an AssertionError.
 */
package testsupport;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper, where Volley delivers replies, until a condition holds. */
public final class Idle {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Running the looper before the first check lets work that is already queued satisfy the
        // condition at once.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
