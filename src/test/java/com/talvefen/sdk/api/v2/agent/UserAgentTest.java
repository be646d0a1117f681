/*
 * Tests UserAgent against CloudStandIn: login through both overloads, the notice when a session
 * ends, and the avatar upload. The shared callback records each outcome as a line in results, "ok
 * <uid>" or "failed <code>", so a test waits on the size of results and then compares the lines in
 * order. setUp resets the cloud and adds one account, which is kept for its id.
 */
package com.talvefen.sdk.api.v2.agent;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.talvefen.sdk.util.ResponseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.listener.LoginCallback;
import app.upload.FileUploadCallback;
import lib.common.sdk.user.account.session.UserSession;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertArrayEquals;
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
            // The failure body is reduced to the cloud's error code with ResponseUtil, so it can
            // be compared with CloudState constants.
            results.add("failed " + ResponseUtil.getErrorCode(body));
        }
    };
    private CloudState.Account account;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        // addAccount returns the new record, which is kept so the id returned by login can be
        // checked against it.
        account = CloudStandIn.state().addAccount("13800000000", "secret1");
    }

    @Test
    public void loginStoresTheSessionOrReportsTheCloudsCode() {
        UserAgent agent = new UserAgent(context);
        // No account has this name, so the cloud answers NO_SUCH_USER and no session is stored.
        agent.login("13900000000", "86", "secret1", callback);
        Idle.until(() -> results.size() == 1);
        assertEquals("failed " + CloudState.NO_SUCH_USER, results.get(0));
        assertFalse(UserSession.getInstance(context).isLoggedIn());

        // The same agent then logs in to the real account; the second result line must carry the
        // account id, which the session user must carry too.
        agent.login("13800000000", "86", "secret1", callback);
        Idle.until(() -> results.size() == 2);
        assertEquals("ok " + account.id, results.get(1));
        assertTrue(UserSession.getInstance(context).isLoggedIn());
        assertEquals(account.id, UserSession.getInstance(context).getUser().getId());
    }

    @Test
    public void endingTheSessionNotifiesNull() {
        // The three-argument overload, without the country code, must also log in.
        new UserAgent(context).login("13800000000", "secret1", callback);
        Idle.until(() -> results.size() == 1);
        List<Object> notified = new ArrayList<>();
        // The observer records the data argument of each notification.
        UserSession.getInstance(context).addObserver((o, data) -> notified.add(data));

        UserSession.getInstance(context).logout();
        Idle.until(() -> !notified.isEmpty());

        // logout must notify exactly once, and with null.
        assertEquals(1, notified.size());
        assertEquals(null, notified.get(0));
        assertFalse(UserSession.getInstance(context).isLoggedIn());
    }

    @Test
    public void anUploadedAvatarComesBackWithTheRefreshedUser() throws Exception {
        new UserAgent(context).login("13800000000", "secret1", callback);
        Idle.until(() -> results.size() == 1);
        File picture = File.createTempFile("avatar", ".jpg");
        // Three known bytes are written so they can be compared after the round trip through the
        // cloud.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        List<Object> notified = new ArrayList<>();
        UserSession session = UserSession.getInstance(context);
        session.addObserver((o, data) -> notified.add(data));

        new UserAgent(context).uploadAvatar(picture, "小明", new FileUploadCallback() {
            @Override
            public void onSuccess() {
                // Refreshing the user after a successful upload is what produces the notification
                // that the test waits for.
                session.refreshUser();
            }

            @Override
            public void onFailure(String message) {
                results.add(message);
            }
        });
        Idle.until(() -> !notified.isEmpty());

        // The refresh notifies Boolean.TRUE; the nickname passed to uploadAvatar must be stored,
        // and the new avatar URL must serve the uploaded bytes.
        assertEquals(Boolean.TRUE, notified.get(0));
        assertEquals("小明", session.getUser().getUser_nickname());
        try (InputStream in = new URL(session.getUser().getAvatar()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
