/*
 * Robolectric tests of the forgot-password screen, reached the way a user does it: from the login
 * screen's forget link. Setup resets the cloud, adds a phone account and an email account, and
 * builds the screen from the intent the login screen queued. tab finds a fragment's view by tag,
 * click clears toasts, taps, runs pending work and returns the latest toast or null, and fill sets
 * a field. A phone reset uses the code the cloud sent and is proved by logging in with the new
 * password. An email reset first rejects empty and badly formed addresses, then sends mail.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class ForgetChooseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FragmentActivity screen;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        CloudStandIn.state().addAccount("13800000000", "secret1");
        CloudStandIn.state().addAccount("ming@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        login.findViewById(R.id.forgetTV).performClick();
        screen = Robolectric.buildActivity(ForgetChooseActivity_.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private View tab(String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String click(View tab, int id) {
        // Reset first, so a toast left by an earlier click is never taken for this click's answer.
        ShadowToast.reset();
        tab.findViewById(id).performClick();
        Idle.until(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void fill(View tab, int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
    }

    @Test
    public void aPhoneResetSetsTheNewPassword() {
        View phone = tab("mFragmentByPhone");
        fill(phone, R.id.mobileNumberEdit, "13800000000");
        click(phone, R.id.btn_validate);
        // The sent toast marks that the cloud has issued a code, so lastCode can read it on the
        // next line.
        Idle.until(() -> context.getString(R.string.validate_has_been_sent).equals(ShadowToast.getTextOfLatestToast()));
        fill(phone, R.id.validateMessageEdit, CloudStandIn.state().lastCode("13800000000"));
        fill(phone, R.id.registerPWEdit, "newpass1");
        fill(phone, R.id.registerConfirmPW, "newpass1");
        click(phone, R.id.btn_submit);
        Idle.until(screen::isFinishing);

        // A fresh login screen proves the stored password really changed, not just that the reset
        // screen closed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        // The login views are reached through the content view, so fill can look them up like a
        // fragment's view.
        fill(login.findViewById(android.R.id.content), R.id.usernameEdit, "13800000000");
        fill(login.findViewById(android.R.id.content), R.id.pwEdit, "newpass1");
        // The privacy box is clicked to tick it, as login needs it ticked.
        login.findViewById(R.id.cb_privacy).performClick();
        login.findViewById(R.id.btn_login_phone_or_email).performClick();
        Idle.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmailResetSendsTheMailOrShowsWhatIsWrong() {
        // Choosing the email option creates the email fragment, so it can be found by tag only
        // after this click.
        click(screen.findViewById(android.R.id.content), R.id.emailRB);
        View email = tab("mFragmentByEmail");
        assertEquals(context.getString(R.string.email_not_null), click(email, R.id.btn_submit));
        fill(email, R.id.emailEdittext, "ming@");
        assertEquals(context.getString(R.string.email_format_does_not), click(email, R.id.btn_submit));
        // A refused address must leave the screen open.
        assertFalse(screen.isFinishing());

        fill(email, R.id.emailEdittext, "ming@example.com");
        click(email, R.id.btn_submit);
        Idle.until(screen::isFinishing);
        List<String> outbox = CloudStandIn.state().outbox;
        // The newest outbox entry must be mail for the address, prefixed by it and a colon.
        assertTrue(outbox.get(outbox.size() - 1).startsWith("ming@example.com: "));
    }
}
