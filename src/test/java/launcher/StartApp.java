/*
 * Runs the app as a Robolectric test and provides signIn and land for the other tests. start()
 * starts CloudStandIn, signs in first if the start.account property is set, calls land, and prints
 * the landed screen's class and the texts of its shown TextViews. signIn makes the account in
 * CloudState if it is absent and logs in through UserAgent, waiting for the callback. land builds
 * the launcher activity, lets the splash route on, builds the activity it started, and waits for
 * that screen's first replies. Callers run signIn before land when a saved session must exist by
 * the time the splash decides where to go.
 */
package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvefen.sdk.api.v2.agent.UserAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.listener.LoginCallback;
import lib.common.sdk.user.account.session.UserSession;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README: "Start the app"): the cloud stand-in, then the manifest's launcher
 * activity with the real AppApplication; after the splash routes on, it prints the screen it
 * lands on and its visible texts. With -Dstart.account=user:password that account (with one
 * heater) is made in the stand-in and signed in first, as a saved session.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudStandIn.start();
        // The default is empty, so with no property set, start() lands signed out.
        String account = System.getProperty("start.account", "");
        if (!account.isEmpty()) {
            // A limit of 2 splits only at the first colon, so a password may itself contain ':'.
            String[] userAndPassword = account.split(":", 2);
            signIn(userAndPassword[0], userAndPassword[1]);
        }
        Activity screen = land();
        System.out.println("Landed on " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("  " + text);
        }
    }

    /** Makes the account, with one heater, in the stand-in, and signs it in through the SDK. */
    public static void signIn(String user, String password) {
        CloudState state = CloudStandIn.state();
        CloudState.Account account = state.accountByName(user);
        // Only a new account gets the device, so repeated calls never add a second heater.
        if (account == null) {
            account = state.addAccount(user, password);
            state.addDevice("10000006A1B2C3D4E5F6", account).title = "客厅取暖器";
        }
        // A one-element array, because the anonymous callback can only capture a final local and
        // needs to set a flag.
        final boolean[] done = new boolean[1];
        new UserAgent(RuntimeEnvironment.getApplication()).login(user, "86", password, new LoginCallback() {
            @Override
            public void onLoginSuccess(String uid, String refreshToken, String accessToken) {
                done[0] = true;
            }

            @Override
            public void onLoginFailed(String body) {
                // A refused sign-in throws with the cloud's reply, instead of leaving the wait
                // unmet.
                throw new IllegalStateException("sign-in refused: " + body);
            }
        });
        Idle.until(() -> done[0]);
    }

    /** Launches the manifest's launcher activity, lets the splash route on, and opens the next screen. */
    public static Activity land() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // 1.5 s of looper time lets the splash's delayed routing run, so that it has started the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not launch started activities, so the screen the splash chose is built
        // from its intent.
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // The screen's first requests (the device list, the user) reach the stand-in and come back.
        long end = System.currentTimeMillis() + 1500;
        // A wall-clock wait, not looper time, because replies from CloudStandIn arrive in real
        // time.
        Idle.until(() -> System.currentTimeMillis() > end);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the component name in the intent; the cast is unchecked, because
        // Class.forName returns an unchecked Class<?>.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) return texts;
        // Only non-empty texts are kept, in depth-first order; the same list is passed down and
        // returned.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
