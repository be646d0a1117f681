/*
 * Robolectric tests of the change-password screen against the cloud kept by CloudStandIn. Before
 * each test the cloud is started and reset, an account is signed in with its old password, and the
 * screen is opened. submit fills the old, new and confirmation fields and taps submit. A good
 * change must store the new password in cloud state, end the local session and start only the
 * login screen, where the new password must lead to the main menu. Bad input must be refused with
 * its own toast, and a wrong old password must leave the stored password as it was.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import lib.common.sdk.user.account.session.UserSession;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePWActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity screen;

    @Before
    public void setUp() {
        CloudStandIn.start();
        // The tests rely on reset following start every time, so accounts and passwords changed by
        // an earlier test are not seen here.
        CloudStandIn.reset();
        // The screen works on the signed-in account, and the later checks expect that account's
        // stored password to start as the one given here.
        StartApp.signIn("13800000000", "123456");
        screen = Robolectric.buildActivity(ChangePWActivity_.class, ChangePWActivity_.builder(context).get()).setup().get();
    }

    private void submit(String old, String password, String confirmation) {
        ((EditText) screen.findViewById(R.id.oldEdittext)).setText(old);
        ((EditText) screen.findViewById(R.id.passwdEdittext)).setText(password);
        ((EditText) screen.findViewById(R.id.passwdConfirmEdittext)).setText(confirmation);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theNewPasswordEndsTheSessionAndThenLogsIn() {
        submit("123456", "654321", "654321");
        // The screen finishes only after the cloud has answered, so waiting for isFinishing also
        // waits for the password change to land.
        Idle.until(screen::isFinishing);

        assertEquals("654321", CloudStandIn.state().accountByName("13800000000").password);
        assertFalse(UserSession.getInstance(context).isLoggedIn());
        // Exactly one activity may be started: the login screen, and the following null check
        // proves nothing else was queued after it.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The login screen is built from the very intent the change screen sent, and the privacy
        // box must be ticked or the login is not expected to proceed.
        Activity loginScreen = Robolectric.buildActivity(LoginActivity_.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.usernameEdit)).setText("13800000000");
        ((EditText) loginScreen.findViewById(R.id.pwEdit)).setText("654321");
        ((CheckBox) loginScreen.findViewById(R.id.cb_privacy)).setChecked(true);
        loginScreen.findViewById(R.id.btn_login_phone_or_email).performClick();
        Idle.until(loginScreen::isFinishing);
        assertEquals(MainMenuActivity_.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badInputAndAWrongOldPasswordAreRefusedWithTheirMessages() {
        // Each call breaks exactly one rule, in order: empty old password, a five-character new
        // password (six is accepted in the first test), then a confirmation that differs; these
        // toasts are read at once with no wait, so the checks run before any cloud call.
        submit("", "654321", "654321");
        assertEquals(context.getString(R.string.old_password_null), ShadowToast.getTextOfLatestToast());
        submit("123456", "65432", "65432");
        assertEquals(context.getString(R.string.password_too_short), ShadowToast.getTextOfLatestToast());
        submit("123456", "654321", "654322");
        assertEquals(context.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        submit("111111", "654321", "654321");
        // Only the cloud can tell the old password is wrong, so the test waits for the cloud's own
        // message text as a toast and then confirms the stored password did not change.
        Idle.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", CloudStandIn.state().accountByName("13800000000").password);
    }
}
