/*
 * Robolectric tests of the feedback screen. Setup resets the cloud, signs in and opens the screen;
 * submit fills the text and contact fields and taps submit. A phone contact must reach the cloud
 * as the mobile field with no email, and the screen closes with a success toast. Bad input must
 * each get its own toast, the counter must follow the text length, and nothing may reach the
 * cloud.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        screen = Robolectric.buildActivity(FeedBackActivity_.class, FeedBackActivity_.createIntentBuilder(context).get()).setup().get();
    }

    private void submit(String text, String contact) {
        ((EditText) screen.findViewById(R.id.feedbackEdit)).setText(text);
        ((EditText) screen.findViewById(R.id.contactEdit)).setText(contact);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theFeedbackAndItsPhoneReachTheCloud() {
        submit("开机后没有热风", "13900000000");
        Idle.until(screen::isFinishing);

        assertEquals(context.getString(R.string.feedback_content_submit_success), ShadowToast.getTextOfLatestToast());
        // With the cloud reset, the first stored feedback is this one, kept as a JSON object.
        JSONObject feedback = CloudStandIn.state().feedback.get(0);
        assertEquals("开机后没有热风", feedback.getString("content"));
        assertEquals("13900000000", feedback.getString("mobile"));
        // A phone number fills only the mobile field, so email is left unset.
        assertNull(feedback.getString("email"));
    }

    @Test
    public void badInputIsRefusedWithItsMessageAndTheCounterFollowsTheText() {
        // Checks run in order: empty text, empty contact, a contact that is not accepted (a@b
        // lacks a domain dot), then text over the length limit.
        submit("", "a@b.com");
        assertEquals(context.getString(R.string.feedback_content_can_not_be_null), ShadowToast.getTextOfLatestToast());
        submit("太吵", "");
        assertEquals(context.getString(R.string.feedback_contact_can_not_be_null), ShadowToast.getTextOfLatestToast());
        submit("太吵", "a@b");
        assertEquals(context.getString(R.string.feedback_contact_is_error), ShadowToast.getTextOfLatestToast());
        // A new char array of 141 holds NUL characters, and replacing them gives 141 copies of one
        // character, one over the limit of 140.
        submit(new String(new char[141]).replace('\0', '热'), "a@b.com");
        assertEquals(context.getString(R.string.feedback_content_too_long), ShadowToast.getTextOfLatestToast());
        // The counter shows the current length over the limit followed by the word string, and it
        // still shows 141 after the refusal.
        assertEquals("141/140" + context.getString(R.string.word), ((TextView) screen.findViewById(R.id.iv_count)).getText().toString());

        // Running the idle loop once gives any request that had been queued a chance to reach the
        // cloud before the check that none arrived.
        Idle.until(() -> true);
        assertTrue(CloudStandIn.state().feedback.isEmpty());
    }
}
