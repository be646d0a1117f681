/*
 * Hosts each fragment base type in a plain FragmentActivity. It checks that the simple one shows
 * with its host as context, and that the deferred one binds the push service and moves a report
 * from another thread onto the main thread.
 */
package app.ui.fragment;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvefen.sdk.hardware.HardwareCmd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Idle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentHelpersTest {

    private static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches and shows the fragment before it returns, so the checks need no
        // idling.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Built and hosted, the simple fragment shows and has its context. */
    @Test
    public void simpleFragmentShows() {
        BaseFragment fragment = SimpleFragment.newInstance().build();
        ActivityController<FragmentActivity> host = host(fragment);
        assertTrue(fragment.isVisible());
        assertSame(host.get(), fragment.context);
        // Destroying the host ends the fragment's lifecycle, so nothing outlives the test.
        host.destroy();
    }

    /**
     * Built and hosted, the deferred fragment shows and binds the push service; a heater's report
     * from the push service's thread is handled on the UI thread.
     */
    @Test
    public void deferredFragmentHandlesAReportOnTheUiThread() throws Exception {
        HardwareFragment fragment = DeferredHardwareFragment.newInstance().build();
        ActivityController<FragmentActivity> host = host(fragment);
        assertTrue(fragment.isVisible());
        // The push service binds asynchronously, so the test waits for it before delivering a
        // report.
        Idle.until(() -> fragment.pushService != null);

        // HardwareCmd builds the report itself, so it is in the text form the callback reads.
        String report = new HardwareCmd("10000006A1B2C3D4E5F6", "status", "0", "1,1,1,0,20,1,0000").toString();
        Thread push = new Thread(() -> {
            try {
                fragment.pushCallback.onMessage(report);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        push.start();
        push.join();
        // After join the main looper still has work queued, which shows the callback posted the
        // handling rather than doing it on the push thread. idle then runs that work.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        host.destroy();
    }
}
