package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Register3qorBindChooseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        CloudStandIn.state().agreementUrl = CloudStandIn.url() + "/agreement.html";
    }

    /** Opens the choice screen for a union sign-in and taps one of its buttons. */
    private Activity choose(String openId, int button) {
        Intent intent = Register3qorBindChooseActivity_.builder(context).setOpenId(openId).setName("小明").get();
        Activity choice = Robolectric.buildActivity(Register3qorBindChooseActivity_.class, intent).setup().get();
        assertEquals("小明", ((TextView) choice.findViewById(R.id.username)).getText().toString());
        // Toasts raised while the screen was created are cleared, so any later toast comes from
        // the button.
        ShadowToast.reset();
        choice.findViewById(button).performClick();
        Intent next = shadowOf(choice).getNextStartedActivity();
        // When the tap started nothing, as with a null open id, the choice screen itself is
        // returned for the caller's checks.
        return next == null ? choice : Robolectric.buildActivity(RegisterFor3qOrBind_.class, next).setup().get();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Ticks the agreement, submits, and checks that the four-tab screen opens. */
    private static void submit(Activity screen) {
        screen.findViewById(R.id.infoCheckbox).performClick();
        screen.findViewById(R.id.btn_register).performClick();
        // Finishing is taken as the sign that the register request succeeded; the next started
        // intent must then target MainActivity_.
        Idle.until(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // Setting up MainActivity_ also runs its startup against the now signed-in account.
        Robolectric.buildActivity(MainActivity_.class, next).setup();
    }

    @Test
    public void quickRegisterMakesTheAccountBoundToTheOpenId() {
        Activity screen = choose("union-open-id", R.id.btn_register_fast);
        Idle.until(() -> ((RegisterFor3qOrBind) screen).detailUrl != null);
        screen.findViewById(R.id.infoTv).performClick();
        assertEquals(CloudStandIn.url() + "/agreement.html", shadowOf(screen).getNextStartedActivity().getDataString());

        fill(screen, R.id.mobileNumberEdit, "13800000000");
        screen.findViewById(R.id.btn_validate).performClick();
        Idle.until(() -> CloudStandIn.state().lastCode("13800000000") != null);
        Idle.until(() -> context.getString(R.string.validate_has_been_sent).equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, R.id.validateMessageEdit, CloudStandIn.state().lastCode("13800000000"));
        fill(screen, R.id.registerPWEdit, "secret1");
        submit(screen);

        CloudState.Account account = CloudStandIn.state().accountByName("13800000000");
        assertEquals("union-open-id", account.thirdParty.get("2"));
    }

    @Test
    public void bindJoinsTheOpenIdToAnAccountWithItsPassword() {
        // The account already exists with this password, so bind must accept these credentials
        // instead of creating a new account.
        CloudState.Account account = CloudStandIn.state().addAccount("13800000000", "secret1");
        Activity screen = choose("union-open-id", R.id.btn_bind);
        fill(screen, R.id.mobileNumberEdit, "13800000000");
        fill(screen, R.id.registerPWEdit, "secret1");
        submit(screen);
        assertEquals("union-open-id", account.thirdParty.get("2"));
        // Only the name is kept for the next login screen.
        Activity login = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.usernameEdit)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.pwEdit)).getText().toString());
    }

    @Test
    public void withoutAnOpenIdTheChoiceShowsItsMessage() {
        // With no open id the button shows fast_get_token_fail and starts nothing, so the choice
        // screen stays open.
        Activity choice = choose(null, R.id.btn_bind);
        assertEquals(context.getString(R.string.fast_get_token_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());
    }
}
