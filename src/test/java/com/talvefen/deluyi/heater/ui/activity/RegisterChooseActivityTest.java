package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class RegisterChooseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // The condition is always true, so this wait ends the first time Idle.until checks it.
        Idle.until(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeringByPhoneMakesTheAccountAndFillsTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        login.findViewById(R.id.btn_new_user).performClick();
        // Login opens registration for a result with request code 1, and its intent is reused to
        // build the registration screen.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Activity screen = Robolectric.buildActivity(RegisterChooseActivity_.class, started.intent).setup().get();

        fill(screen, R.id.mobileNumberEdit, "13800000000");
        click(screen, R.id.btn_validate);
        Idle.until(() -> context.getString(R.string.validate_has_been_sent).equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, R.id.validateMessageEdit, CloudStandIn.state().lastCode("13800000000"));
        fill(screen, R.id.registerPWEdit, "secret1");
        fill(screen, R.id.registerConfirmPW, "secret1");
        click(screen, R.id.btn_register);
        Idle.until(screen::isFinishing);

        CloudState.Account account = CloudStandIn.state().accountByName("13800000000");
        assertEquals("secret1", account.password);
        // Delivering the result to the login screen is what fills both fields there.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.usernameEdit)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.pwEdit)).getText().toString());
        // Only the name is kept for the next login screen.
        LoginActivity next = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        assertEquals("13800000000", ((EditText) next.findViewById(R.id.usernameEdit)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.pwEdit)).getText().toString());
    }

    @Test
    public void afterARecreationTheRestoredFormsAreTheOnesSwitched() {
        ActivityController<RegisterChooseActivity_> controller = Robolectric.buildActivity(RegisterChooseActivity_.class,
                RegisterChooseActivity_.builder(context).get()).setup();
        // The email form is chosen before recreation, so the restored state starts with the phone
        // fragment hidden.
        click(controller.get(), R.id.emailRB);
        FragmentActivity screen = controller.recreate().get();
        click(screen, R.id.phoneRB);
        // If recreation added fresh fragments next to the restored ones, a lookup by tag could
        // return one that the switch never touched.
        assertFalse(screen.getSupportFragmentManager().findFragmentByTag("mFragmentByPhone").isHidden());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("mFragmentByEmail").isHidden());
    }

    @Test
    public void badPhoneFormsShowTheirMessages() {
        Activity screen = Robolectric.buildActivity(RegisterChooseActivity_.class, RegisterChooseActivity_.builder(context).get()).setup().get();
        // Five digits fail the phone check as soon as validate is tapped, before any request is
        // sent.
        fill(screen, R.id.mobileNumberEdit, "12345");
        assertEquals(context.getString(R.string.mobile_number_not_correct), click(screen, R.id.btn_validate));
        fill(screen, R.id.mobileNumberEdit, "13800000000");
        // With a valid number but no code sent yet, register answers enter_mobile_number_first.
        assertEquals(context.getString(R.string.enter_mobile_number_first), click(screen, R.id.btn_register));
        fill(screen, R.id.validateMessageEdit, "123456");
        click(screen, R.id.btn_validate);
        Idle.until(() -> CloudStandIn.state().lastCode("13800000000") != null);
        Idle.until(() -> context.getString(R.string.validate_has_been_sent).equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, R.id.registerPWEdit, "12345");
        // A five-character password is refused and the seven-character one below is accepted,
        // which bounds the minimum length between the two.
        assertEquals(context.getString(R.string.password_too_short), click(screen, R.id.btn_register));
        fill(screen, R.id.registerPWEdit, "secret1");
        fill(screen, R.id.registerConfirmPW, "secret2");
        assertEquals(context.getString(R.string.password_not_match), click(screen, R.id.btn_register));
        // None of the rejected submits finish the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmailAccountIsMadeButLogsInOnlyOnceActivated() {
        Activity screen = Robolectric.buildActivity(RegisterChooseActivity_.class, RegisterChooseActivity_.builder(context).get()).setup().get();
        click(screen, R.id.emailRB);
        fill(screen, R.id.emailEdittext, "ming@example.com");
        fill(screen, R.id.passwdEdittext, "secret1");
        ShadowToast.reset();
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("mFragmentByEmail")
                .getView().findViewById(R.id.btn_register).performClick();
        Idle.until(screen::isFinishing);
        assertNotNull(CloudStandIn.state().accountByName("ming@example.com"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        fill(login, R.id.usernameEdit, "ming@example.com");
        fill(login, R.id.pwEdit, "secret1");
        // The privacy box must be ticked for the login request to be made.
        login.findViewById(R.id.cb_privacy).performClick();
        click(login, R.id.btn_login_phone_or_email);
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Login with the right password still fails until the email account is activated, and the
        // toast says so.
        assertEquals(context.getString(R.string.email_has_not_active), ShadowToast.getTextOfLatestToast());
    }
}
