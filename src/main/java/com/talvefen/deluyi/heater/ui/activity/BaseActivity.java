/*
 * Base screen for the app's activities. It drives a shared header made of a left control, a right
 * control and three title views, sets the status bar, and opens the user agent, data store and
 * session. It then hands off to the setupViews and setupData hooks that subclasses override.
 * Because initialize runs only once views are bound, the session and context fields stay null
 * until then. While resumed it watches the session and sends the user to login when the session
 * ends, and it keeps one reusable loading dialog plus helpers for toasts, logout, permissions and
 * a version dialog.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.dialog.LoadingDialog;
import com.talvefen.deluyi.heater.ui.widget.swipebacklayout.app.SwipeBackActivity;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.util.AccountPrefs;
import com.talvefen.sdk.util.AppInfoUtil;
import com.talvefen.sdk.util.DialogUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.ToastUtil;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import lib.common.app.core.util.Injector;
import lib.common.app.core.util.statusbar.StatusBarUtils;
import lib.common.sdk.data.store.local.DataStore;
import lib.common.sdk.user.account.session.UserSession;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity
@WindowFeature(Window.FEATURE_NO_TITLE)
public class BaseActivity extends SwipeBackActivity {
    /**
     * Class name of the concrete activity, set in logAfterInject and used as the prefix of every
     * log line.
     */
    String tag;

    @ViewById(R.id.leftText)
    TextView leftTextView;

    @ViewById(R.id.leftBtn)
    ImageButton leftButton;

    @ViewById(R.id.rightText)
    TextView rightTextView;

    @ViewById(R.id.rightBtn)
    ImageButton rightButton;

    @ViewById(R.id.header_title)
    TextView headerTitle;

    @ViewById(R.id.header_title2)
    TextView headerSubtitle;

    @ViewById(R.id.header_title3)
    TextView headerExtraTitle;

    protected Context context;

    DataStore dataStore;

    LoadingDialog progressDialog;

    UserSession accountManager;

    UserAgent userAgent;

    @Bean
    Injector injector;

    /**
     * Makes the back button visible and sets the main title: a CharSequence is used as text and an
     * Integer as a string resource id.
     */
    public void showTitle(Object title) {
        leftButton.setVisibility(View.VISIBLE);
        setHeaderTitle(title);
    }

    /**
     * Hides the main title so the second title view takes its place; showThirdTitle does the same
     * with the third view.
     */
    public void showSecondTitle(Object title) {
        leftButton.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        setSecondTitle(title);
    }

    public void showThirdTitle(Object title) {
        leftButton.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        setThirdTitle(title);
    }

    /**
     * Any other type, including null or a Boolean, leaves the text unchanged.
     */
    public void setHeaderTitle(Object title) {
        if (title instanceof CharSequence) {
            headerTitle.setText(String.valueOf(title));
        } else if (title instanceof Integer) {
            headerTitle.setText((int) title);
        }
    }

    public void setSecondTitle(Object title) {
        headerSubtitle.setVisibility(View.VISIBLE);
        if (title instanceof CharSequence) {
            headerSubtitle.setText(String.valueOf(title));
        } else if (title instanceof Integer) {
            headerSubtitle.setText((int) title);
        }
    }

    public void setThirdTitle(Object title) {
        headerExtraTitle.setVisibility(View.VISIBLE);
        if (title instanceof CharSequence) {
            headerExtraTitle.setText(String.valueOf(title));
        } else if (title instanceof Integer) {
            headerExtraTitle.setText((int) title);
        }
    }

    /**
     * Hooks that subclasses may override; both return true here, and shouldShowHeader picks the
     * status bar style in initialize.
     */
    public boolean shouldShowTitle() {
        return true;
    }

    public boolean shouldShowHeader() {
        return true;
    }

    /**
     * Runs before views are bound. tag is null until this runs, so any earlier log line starts
     * with "null".
     */
    @AfterInject
    public void logAfterInject() {
        tag = getClass().getName();
        Logger.e(tag + " after inject");
    }

    @AfterViews
    public void logAfterViews() {
        Logger.e(tag + " after views");
    }

    @AfterExtras
    public void logAfterExtras() {
        Logger.e(tag + " after extras");
    }

    /**
     * Nulling the field makes the next showLoadingDialog build a new dialog that uses its new tip.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The order matters. The status bar and header are set first, then the agent, store, session
     * and context fields are filled, and only then do setupViews and setupData run, so the
     * subclass hooks can use those fields.
     */
    @AfterViews
    public void initialize() {
        setStatusBarColor(shouldShowHeader());
        // shouldShowTitle yields a Boolean, which matches neither branch of setHeaderTitle, so
        // this call only makes the back button visible.
        showTitle(shouldShowTitle());
        userAgent = new UserAgent(this);
        dataStore = DataStore.getInstance(this);
        accountManager = UserSession.getInstance(this);
        context = this;
        setupViews();
        setupData();
    }

    protected void setupViews() {
    }

    protected void setupData() {
    }


    @Override
    public void onBackPressed() {
        Logger.e(tag + " back pressed");
        // With exactly one fragment on the back stack the activity finishes at once instead of
        // popping that last entry; otherwise default back handling runs.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Acts only when the user is logged out, the activity is not already finishing and the
     * notification carries no data; then it opens login and closes this screen. Notifications with
     * a payload, such as the Boolean that ChangeNickNameActivity waits for, pass through
     * untouched.
     */
    Observer accountObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (!accountManager.isLoggedIn() && !isFinishing() && data == null) {
                Account lastLoginAccount = AccountPrefs.getLastAccount(getBaseContext());
                goToLogin(lastLoginAccount);
                finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        accountManager.deleteObserver(accountObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is added on resume and removed in onPause, so only the foreground screen
        // reacts to a logout. Both calls expect accountManager to have been set by initialize.
        accountManager.addObserver(accountObserver);
    }

    /**
     * Only the positive button logs out, opens login and closes this screen; any other button just
     * closes the dialog.
     */
    protected void showLogoutDialog() {
        DialogUtil.createConfirmDialog(BaseActivity.this, getString(R.string.user_logout), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                accountManager.logout();
                LoginActivity_.builder(context).start();
                finish();
            }
        }).showDialog();
    }

    @Click({R.id.leftText, R.id.leftBtn})
    public void onLeftClick() {
        Logger.e(tag + " left button was clicked");
        onBackPressed();
    }

    /**
     * Counts title taps over the life of the activity, with no time limit between taps, and resets
     * to 0 after each dialog. For example, the fifth tap shows the dialog and the tenth shows it
     * again.
     */
    private int clickCount;

    // Five taps on the title show the app info dialog.
    @Click({R.id.header_title})
    public void onTitleClick() {
        clickCount++;
        if (clickCount >= 5) {
            clickCount = 0;
            DialogUtil.createMessageDialog(BaseActivity.this, null, AppInfoUtil.getVersionInfo()).showDialog();
        }
    }

    /**
     * Only logs here; subclasses override it to act on the right header controls.
     */
    @Click({R.id.rightText, R.id.rightBtn})
    public void onRightClick(View view) {
        Logger.e(tag + " right button was clicked");
    }

    /**
     * The account argument is not read; this only starts the login screen.
     */
    public void goToLogin(Account account) {
        LoginActivity_.builder(this).start();
    }

    void showToast(String str) {
        ToastUtil.show(this, str);
    }

    void showToastResource(int stringResourceId) {
        ToastUtil.show(this, stringResourceId);
    }

    /**
     * An existing dialog is reused, so its first tip stays: calling with "A" and then "B" with no
     * dismiss in between still shows "A".
     */
    public void showLoadingDialog(String tip) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, tip, R.anim.frame);
        }
        progressDialog.show();
    }

    // Returns true when the permission is missing and a request was started.
    public boolean checkPermission(@NonNull String permission, int req) {
        // Below Android M permissions are granted at install, so it returns false there. Callers
        // receive the outcome in onRequestPermissionsResult under req. It relies on context having
        // been set by initialize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, req);
            return true;
        }
        return false;
    }

    /**
     * Black behind a visible header; transparent otherwise, so content can reach under the status
     * bar.
     */
    protected void setStatusBarColor(boolean shouldShowHeader) {
        if (shouldShowHeader) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        } else {
            StatusBarUtils.setTransparent(this);
        }
    }
}
