/*
 * Robolectric tests that build the about screen through its generated intent builder and drive it
 * only by clicks, reading any dialog back through ShadowDialog. The version label must read a
 * string resource followed by the version, and two clicks on it must open a debug dialog. Each of
 * the two links must start PrivacyActivity with a matching title and body. Five clicks on the
 * header title must open a version dialog. In both tap sequences the test first checks that no
 * dialog exists one click short of the required count.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: the version, its debug dialog, the agreement and privacy pages; the header's version dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * setup() has already run create, start and resume here, and JUnit makes a new instance for
     * every test, so each test gets its own freshly resumed screen with no dialog shown yet.
     */
    private final Activity screen = Robolectric.buildActivity(AboutActivity_.class, AboutActivity_.intentBuilder(context).get()).setup().get();

    /**
     * Asserting isShowing first means a dialog that was built but never shown fails here, not
     * later as a confusing text mismatch; the text comes from the platform message view id.
     */
    private static String message(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheVersionAndTwoQuickTapsShowTheDebugDialog() {
        TextView version = screen.findViewById(R.id.textView_version);
        assertEquals(context.getString(R.string.app_about_version_code) + " 1.0.4", version.getText().toString());

        version.performClick();
        // A null latest dialog after one click proves a single tap opens nothing, so the dialog
        // seen next comes from the second tap.
        assertNull(ShadowDialog.getLatestDialog());
        version.performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("version: 1.0.4"));
    }

    @Test
    public void theLinksOpenTheAgreementAndThePrivacyPages() {
        int[][] links = {{R.id.tv_agreement, R.string.agreement, R.string.content_agreement},
                {R.id.tv_privacy, R.string.policy, R.string.content_privacy}};
        for (int[] link : links) {
            screen.findViewById(link[0]).performClick();
            // The intent the click queued is fed to a fresh PrivacyActivity, so both links must
            // target that one page class and differ only in what the intent carries;
            // getNextStartedActivity also consumes the intent for the next loop pass.
            Activity page = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(context.getString(link[1]), ((TextView) page.findViewById(R.id.header_title)).getText().toString());
            assertEquals(context.getString(link[2]), ((TextView) page.findViewById(R.id.tv_privacy_content)).getText().toString());
        }
    }

    @Test
    public void fiveTapsOnTheTitleShowTheVersionDialog() {
        // Four taps must leave no dialog; only the fifth opens one, whose text must contain the
        // version followed by 4 in parentheses.
        for (int tap = 0; tap < 4; tap++) screen.findViewById(R.id.header_title).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.header_title).performClick();
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("1.0.4 (4)"));
    }
}
