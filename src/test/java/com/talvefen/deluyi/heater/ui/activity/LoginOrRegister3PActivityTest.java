/*
 * Covers WeChat login from the login screen against a seeded account in CloudStandIn's state.
 * signInWithWeChat taps the WeChat icon and allows the sign-in in WeChatSignInActivity, then hands
 * its result back to the login screen. The login screen then starts the third-party confirm
 * screen, which binds the WeChat identity to an account or logs in an account already bound to it.
 * confirm fills that screen and reports its toast, and when it finishes, returns its result to the
 * login screen so that the device list opens. The last test also unbinds WeChat from the profile
 * screen.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.TipEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import standin.wechat.WeChatSignInActivity;
import testsupport.Dialogs;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginOrRegister3PActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CloudState.Account account;
    private LoginActivity login;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        // The account is kept so tests can read and set its thirdParty bindings directly.
        account = CloudStandIn.state().addAccount("13800000000", "secret1");
        login = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
    }

    /** Taps the WeChat icon, allows the sign-in, and opens the screen the login screen starts next. */
    private Activity signInWithWeChat() {
        login.findViewById(R.id.icon_wechat_login).performClick();
        // The WeChat sign-in is started for a result with request code 15.
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(15, started.requestCode);
        Activity weChat = Robolectric.buildActivity(WeChatSignInActivity.class, started.intent).setup().get();
        // button1 allows the sign-in; the wait lets it finish before its result is read.
        weChat.findViewById(android.R.id.button1).performClick();
        Idle.until(weChat::isFinishing);
        shadowOf(login).receiveResult(started.intent, shadowOf(weChat).getResultCode(), shadowOf(weChat).getResultIntent());
        // A successful sign-in makes the login screen start the confirm screen with request code
        // 16.
        started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(16, started.requestCode);
        return Robolectric.buildActivity(LoginOrRegister3PActivity_.class, started.intent).setup().get();
    }

    private String confirm(Activity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.userName3p)).setText(user);
        ((EditText) screen.findViewById(R.id.passwd3p)).setText(password);
        ShadowToast.reset();
        screen.findViewById(R.id.ok3p).performClick();
        // Either outcome ends the wait: the screen finishes on success or shows a toast on
        // refusal.
        Idle.until(() -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (screen.isFinishing()) {
            // Passes the confirm screen's result code back to the login screen, which then opens
            // the device list.
            shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), shadowOf(screen).getResultCode(), null);
        }
        // Null when the screen finished without a toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertTheDeviceListOpens() {
        assertEquals(MainMenuActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoundWeChatUserLogsInWithThePassword() {
        // Binding this account to the WeChat id up front makes the identity already known.
        account.thirdParty.put("2", WeChatSignInActivity.OPEN_ID);
        Activity screen = signInWithWeChat();
        // For a bound identity the name field is hidden, so only the password is entered.
        assertEquals(View.GONE, screen.findViewById(R.id.userName3pLayout).getVisibility());
        assertEquals("密码错误", confirm(screen, "", "wrong1"));
        confirm(screen, "", "secret1");
        assertTheDeviceListOpens();
        // After a WeChat login the next login screen still shows no password.
        Activity next = Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.builder(context).get()).setup().get();
        assertEquals("", ((EditText) next.findViewById(R.id.pwEdit)).getText().toString());
    }

    @Test
    public void aCancelledWeChatSignInShowsItsMessage() {
        login.findViewById(R.id.icon_wechat_login).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity weChat = Robolectric.buildActivity(WeChatSignInActivity.class, started.intent).setup().get();
        // button2 cancels the sign-in.
        weChat.findViewById(android.R.id.button2).performClick();
        shadowOf(login).receiveResult(started.intent, shadowOf(weChat).getResultCode(), shadowOf(weChat).getResultIntent());
        // The login screen reports the failure and starts no confirm screen.
        assertEquals(context.getString(R.string.p3_login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void aNewWeChatUserIsBoundToAnAccountThatTheProfileShowsAndUnbinds() {
        Activity screen = signInWithWeChat();
        // An unknown identity shows the name field so it can be bound to an existing account.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.userName3pLayout).getVisibility());
        confirm(screen, "13800000000", "secret1");
        // Confirming with valid credentials stores the WeChat id on that account.
        assertEquals(WeChatSignInActivity.OPEN_ID, account.thirdParty.get("2"));
        assertTheDeviceListOpens();

        Activity profile = Robolectric.buildActivity(UserInfoActivity_.class, UserInfoActivity_.createIntentBuilder(context).get()).setup().get();
        TipEditText wechat = profile.findViewById(R.id.tet_unbind_wechat);
        // The unbind label appears only after the profile has loaded the binding, so the test
        // waits for it before clicking.
        Idle.until(() -> context.getString(R.string.unbind).equals(wechat.getSuffixText()));
        wechat.performClick();
        // Answering the prompt unbinds; the profile then closes and the account has no bindings
        // left.
        Dialogs.answer(null);
        Idle.until(profile::isFinishing);
        assertTrue(account.thirdParty.isEmpty());
    }
}
