/*
 * Exercises the phone-or-email login screen against the accounts in CloudStandIn's state. It
 * covers a successful login that opens the device list and remembers only the user name, then the
 * local checks and the cloud's refusals, each reported by a toast. The remaining tests cover the
 * password visibility toggles, the agreement and privacy links, and the area-code picker. Screens
 * that the login screen starts are built by hand from the intents it recorded, and results are
 * handed back through receiveResult.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.countryview.CountryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.base.api.config.ApiUrls;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Start then reset so each test sees only the account seeded next, whatever an earlier
        // test changed.
        CloudStandIn.start();
        CloudStandIn.reset();
        CloudStandIn.state().addAccount("13800000000", "secret1");
    }

    private LoginActivity open() {
        // Builds the screen from the generated builder's intent, the same way the app starts it.
        return Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
    }

    private static void type(LoginActivity screen, String user, String password, boolean agree) {
        ((EditText) screen.findViewById(R.id.usernameEdit)).setText(user);
        ((EditText) screen.findViewById(R.id.pwEdit)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_privacy)).setChecked(agree);
        // Clears earlier toasts so the assertion after each attempt sees only that attempt's
        // message.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_login_phone_or_email).performClick();
    }

    @Test
    public void loginOpensTheDeviceListAndTheNextLoginScreenIsFilledWithTheNameAlone() {
        LoginActivity screen = open();
        type(screen, "13800000000", "secret1", true);
        // Login is answered over the network, so the test waits until a screen has been started.
        Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainMenuActivity_.class.getName(), next.getComponent().getClassName());
        // The login screen closes itself once the device list starts.
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(MainMenuActivity_.class, next).setup();

        // A second login screen is prefilled with the saved name and privacy consent but never
        // with the password.
        LoginActivity again = open();
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.usernameEdit)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.pwEdit)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_privacy)).isChecked());
    }

    @Test
    public void badInputAndRefusalsShowTheirMessages() throws Exception {
        LoginActivity screen = open();
        // Empty name, empty password and unticked consent are refused locally, so their toasts are
        // already there right after the click.
        type(screen, "", "secret1", true);
        assertEquals(context.getString(R.string.username_null), ShadowToast.getTextOfLatestToast());
        type(screen, "13800000000", "", true);
        assertEquals(context.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
        type(screen, "13800000000", "secret1", false);
        assertEquals("请勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        // Each pair is user, password and expected toast: an unknown number, then a known number
        // with the wrong password.
        String[][] cases = {{"13900000000", "secret1", context.getString(R.string.user_does_not_exist)},
                {"13800000000", "wrong1", context.getString(R.string.username_or_password_error)}};
        for (String[] c : cases) {
            type(screen, c[0], c[1], true);
            // These refusals come back from the cloud, so the test waits for a toast before
            // comparing.
            Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // URLS is a static map shared by every test, so the login address under key 2101 is saved
        // here and put back in the finally block.
        String cloud = ApiUrls.URLS.get(2101);
        // Port 0 takes a free port, and the socket closes at the end of the try block, so nothing
        // listens there and the login request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiUrls.URLS.put(2101, "http://127.0.0.1:" + closed.getLocalPort() + "/v2.0/user/login");
        }
        try {
            type(screen, "13800000000", "secret1", true);
            Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            ApiUrls.URLS.put(2101, cloud);
        }
    }

    @Test
    public void theEyeAndTheBoxShowAndHideThePassword() {
        LoginActivity screen = open();
        EditText password = screen.findViewById(R.id.pwEdit);
        View eye = screen.findViewById(R.id.iv_see_password);
        // The eye toggles the field: the first press shows the text, the second hides it again.
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        CheckBox box = screen.findViewById(R.id.pwCheckbox);
        // The checkbox sets the same transformation, shown when checked and hidden when cleared.
        box.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        box.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theLoginScreensAgreementAndPrivacyLinksShowTheirTexts() {
        LoginActivity screen = open();
        // Each row holds the link view, the expected page title and the expected page content.
        int[][] links = {{R.id.tv_agreement, R.string.agreement, R.string.content_agreement},
                {R.id.tv_privacy, R.string.policy, R.string.content_privacy}};
        for (int[] link : links) {
            screen.findViewById(link[0]).performClick();
            // Each link starts a privacy screen whose intent carries its title and text.
            Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(context.getString(link[1]), ((TextView) privacy.findViewById(R.id.header_title)).getText().toString());
            assertEquals(context.getString(link[2]), ((TextView) privacy.findViewById(R.id.tv_privacy_content)).getText().toString());
        }
    }

    @Test
    public void theAreaCodeLinkPicksACountry() {
        LoginActivity screen = open();
        screen.findViewById(R.id.areaCodeTV).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The country picker is started for a result with request code 12.
        assertEquals(12, started.requestCode);
        assertEquals(CountryActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity countries = Robolectric.buildActivity(CountryActivity.class, started.intent).setup().get();
        ListView list = countries.findViewById(R.id.country_list);
        // Clicking the first country finishes the picker with its choice as the result intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(countries.isFinishing());
        // Hands the choice back to the login screen with RESULT_OK.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
    }
}
