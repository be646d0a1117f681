/*
 * Holds the signed-in user both in memory and in private preferences, alongside the token and user
 * id that AppContext keeps. Call init once to restore the stored user. After that, getUser always
 * returns a user whose id matches the signed-in id, and refreshUser replaces that user from the
 * cloud and stores it. clear and logout wipe the token, the user and the preferences. Observers
 * hear only from refreshUser and logout.
 */
package lib.common.sdk.user.account.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.volley.FetchListener;

import java.util.Observable;

import app.heater.sdk.context.AppContext;

/**
 * The signed-in user. Observers get null when the session ends and Boolean.TRUE after the user's
 * info was refreshed from the cloud.
 */
public class UserSession extends Observable {
    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";
    private static UserSession instance;

    private final Context context;
    private User user;

    private UserSession(Context context) {
        this.context = context;
    }

    public static synchronized UserSession getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The session is built on the application context. A call with a different application
        // context replaces the instance, which drops the cached user until init reads it again.
        if (instance == null || instance.context != app) {
            instance = new UserSession(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Restores the user stored by the last run.
     */
    public void init() {
        String json = prefs().getString(KEY_USER, null);
        // When nothing is stored, user stays null and getUser builds a user from the signed-in id.
        user = json == null ? null : JSON.parseObject(json, User.class);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppContext.getToken(context));
    }

    /**
     * Never null: before the first refresh it holds the signed-in user's id only.
     */
    public User getUser() {
        String userId = AppContext.getUserId(context);
        // Example: a stored user with id A while the signed-in id is B is replaced by a new User
        // holding only B. A null signed-in id keeps whatever user is held.
        if (user == null || (userId != null && !userId.equals(user.getId()))) {
            user = new User();
            user.setId(userId);
        }
        return user;
    }

    private void setUser(User user) {
        this.user = user;
        // apply writes in the background, so read the in-memory user afterwards rather than the
        // file.
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    /**
     * Fetches the user's info from the cloud, then tells the observers Boolean.TRUE.
     */
    public void refreshUser() {
        UserAgent agent = new UserAgent(context);
        agent.registerAPIListener(new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String data) {
                setUser(JSON.parseObject(data, User.class));
                // Observable drops notifyObservers unless setChanged came first. A failed fetch
                // below changes nothing and tells no one.
                setChanged();
                notifyObservers(Boolean.TRUE);
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
            }
        });
        agent.getUserInfo();
    }

    /**
     * Forgets the token and the user without telling the observers.
     */
    public void clear() {
        AppContext.setToken(null);
        user = null;
        // Clearing the whole file also removes the stored user, so a later init restores null.
        prefs().edit().clear().apply();
    }

    /**
     * Ends the session. The observers hear null once the caller's own code has run, so a screen
     * that opens the login screen and finishes is not sent there twice by its observer.
     */
    public void logout() {
        clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            setChanged();
            notifyObservers(null);
        });
    }
}
