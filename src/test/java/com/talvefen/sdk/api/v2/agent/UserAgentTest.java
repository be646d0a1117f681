package com.talvefen.sdk.api.v2.agent;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.talvefen.sdk.util.ResponseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.listener.LoginCallback;
import lib.common.sdk.user.account.session.UserSession;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLoginSuccess(String uid, String refreshToken, String accessToken) {
            results.add("ok " + uid);
        }

        @Override
        public void onLoginFailed(String body) {
            results.add("failed " + ResponseUtil.getErrorCode(body));
        }
    };
    private CloudState.Account account;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        account = CloudStandIn.state().addAccount("13800000000", "secret1");
    }

    @Test
    public void loginStoresTheSessionOrReportsTheCloudsCode() {
        UserAgent agent = new UserAgent(context);
        agent.login("13900000000", "86", "secret1", callback);
        Idle.until(() -> results.size() == 1);
        assertEquals("failed " + CloudState.NO_SUCH_USER, results.get(0));
        assertFalse(UserSession.getInstance(context).isLoggedIn());

        agent.login("13800000000", "86", "secret1", callback);
        Idle.until(() -> results.size() == 2);
        assertEquals("ok " + account.id, results.get(1));
        assertTrue(UserSession.getInstance(context).isLoggedIn());
        assertEquals(account.id, UserSession.getInstance(context).getUser().getId());
    }

    @Test
    public void endingTheSessionNotifiesNull() {
        new UserAgent(context).login("13800000000", "secret1", callback);
        Idle.until(() -> results.size() == 1);
        List<Object> notified = new ArrayList<>();
        UserSession.getInstance(context).addObserver((o, data) -> notified.add(data));

        UserSession.getInstance(context).logout();

        assertEquals(1, notified.size());
        assertEquals(null, notified.get(0));
        assertFalse(UserSession.getInstance(context).isLoggedIn());
    }
}
