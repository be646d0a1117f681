/*
 * Login screen that checks the username, the password and the privacy checkbox, then calls
 * UserAgent.login and waits for the LoginCallback result. On success it saves the account, sets
 * the token and opens the main menu; on failure it clears the held credentials and picks an error
 * toast from the response's error code. It also launches registration, password recovery, the
 * agreement and privacy pages, the country picker and a WeChat sign-in that continues through
 * LoginOrRegister3PActivity_. onActivityResult connects those flows back, for example by
 * prefilling the credentials after registration.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.heater.constants.AppConfig;
import app.heater.constants.RequestCodes;
import app.heater.sdk.context.AppContext;
import app.listener.LoginCallback;
import app.util.SocketPrefs;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.countryview.CountryActivity;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.util.AccountHelper;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.PhoneUtil;
import com.talvefen.sdk.util.ResponseUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import standin.wechat.WeChatSignInActivity;

@EActivity(R.layout.activity_login)
public class LoginActivity
        extends BaseActivity
        implements LoginCallback, android.view.View.OnFocusChangeListener {

    /**
     * doLogin uses these values to choose between loginByPhone and loginByEmail; loginType starts
     * as TYPE_PHONE.
     */
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_EMAIL = 2;
    @ViewById
    RelativeLayout rootLayout;
    @ViewById
    TextView versionTV;
    @ViewById
    EditText usernameEdit;
    @ViewById
    EditText pwEdit;
    @ViewById
    TextView agreementTV;
    @ViewById
    View usernameLine;
    @ViewById
    View pwLine;
    @ViewById
    TextView forgetTV;
    @ViewById
    TextView registerTV;
    @ViewById
    CheckBox privacyCheckBox;
    /**
     * Captured when the user submits and kept until the callback arrives. onLoginSuccess saves
     * username in the Account, and onLoginFailed resets both fields to null.
     */
    private String username;
    private String password;
    int loginType = TYPE_PHONE;

    /**
     * Runs the same checks as loginByPhone but calls the login overload that takes no country
     * code. It returns false after the first failed check shows its toast. A true result only
     * means the request was sent, not that the login succeeded.
     */
    private boolean loginByEmail() {
        this.username = this.usernameEdit.getText().toString();
        this.password = this.pwEdit.getText().toString();
        if (TextUtils.isEmpty(this.username)) {
            this.showToastResource(R.string.username_null);
            return false;
        }
        if (TextUtils.isEmpty(this.password)) {
            this.showToastResource(R.string.password_null);
            return false;
        }
        // Consent is checked last, so an empty field is reported before a missing consent.
        if (!this.privacyCheckBox.isChecked()) {
            showToast("请勾选同意用户协议和隐私政策");
            return false;
        }
        // The dialog is dismissed in onLoginSuccess or onLoginFailed.
        this.showLoadingDialog(this.getString(R.string.app_loading));
        this.userAgent.login(this.username, this.password, this);
        return true;
    }

    private void doLogin() {
        // Any other loginType does nothing, and the boolean result of either login method is
        // discarded.
        switch (loginType) {
            case TYPE_PHONE:
                loginByPhone();
                break;
            case TYPE_EMAIL:
                loginByEmail();
                break;
            default:
                break;
        }
    }

    private boolean loginByPhone() {
        this.username = this.usernameEdit.getText().toString();
        this.password = this.pwEdit.getText().toString();
        // Only emptiness is checked, so input made only of whitespace passes and is sent
        // unchanged.
        if (this.username == null || this.username.equals("")) {
            this.showToastResource(R.string.username_null);
            return false;
        }
        if (this.password == null || this.password.equals("")) {
            this.showToastResource(R.string.password_null);
            return false;
        }
        if (!this.privacyCheckBox.isChecked()) {
            showToast("请勾选同意用户协议和隐私政策");
            return false;
        }
        this.showLoadingDialog(this.getString(R.string.app_loading));
        // Phone login always sends the country code "86".
        this.userAgent.login(this.username, "86", this.password, this);
        return true;
    }

    /**
     * Restores the saved credentials only when a user name is stored, placing the cursor at the
     * end of each field. A null or empty password puts the password cursor at 0, so length() is
     * never called on null.
     */
    private void fillSavedAccount() {
        Account account = AccountHelper.getAccount(this);
        String userName = account.getUserName();
        if (userName != null) {
            this.usernameEdit.setText(userName);
            usernameEdit.setSelection(userName.length());
            pwEdit.setText(account.getPasswd());
            pwEdit.setSelection(TextUtils.isEmpty(account.getPasswd()) ? 0 : account.getPasswd().length());
        }
    }

    @CheckedChange({2131296594})
    void onSeePasswordChanged(CompoundButton buttonview, boolean isChecked) {
        // When checked the password shows as plain text; when unchecked it is masked.
        if (isChecked) {
            this.pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Click({2131296439, 2131296325, 2131296327, 2131296303, 2131296493, 2131296761, 2131296746})
    void onViewClick(View view) {
        // One handler serves several clickable views and dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_login_phone_or_email:
                doLogin();
                break;

            case R.id.btn_new_user:
                // Registration is started for a result so the REQUEST_REGISTER branch can fill in
                // the new credentials.
                RegisterChooseActivity_.builder(this).startForResult(RequestCodes.REQUEST_REGISTER);
                break;

            case R.id.forgetTV:
                ForgetChooseActivity_.builder(this).start();
                break;

            // The agreement and the privacy links open the same PrivacyActivity. The boolean extra
            // "isPrivcy" chooses between them (false for the agreement, true for privacy), and its
            // key must match the one PrivacyActivity reads.
            case R.id.tv_agreement: {
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("isPrivcy", false);
                startActivity(intent);
                break;
            }

            case R.id.tv_privacy: {
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("isPrivcy", true);
                startActivity(intent);
                break;
            }

            case R.id.areaCodeTV: {
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                startActivityForResult(intent, RequestCodes.REQUEST_COUNTRY);
                break;
            }

            case R.id.iv_see_password:
                // The view's selected state records whether the password is visible, and each tap
                // flips that state and the transformation together.
                if (view.isSelected()) {
                    view.setSelected(false);
                    pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    view.setSelected(true);
                    pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

        }
    }

    @Click({2131296471})
    void onWeChatClick(View view) {
        // The outcome comes back under REQUEST_WECHAT_SIGN_IN.
        startActivityForResult(new Intent(this, WeChatSignInActivity.class), RequestCodes.REQUEST_WECHAT_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case RequestCodes.REQUEST_COUNTRY:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    extras.getString("countryNumber");
                    extras.getString("countryName");
                }
                break;
            case RequestCodes.REQUEST_WECHAT_SIGN_IN:
                // On success, the access token, the open id and the registered flag (false when
                // absent) go to LoginOrRegister3PActivity_ with thirdPartyId 2. Any other result
                // shows p3_login_fail.
                if (resultCode == RESULT_OK) {
                    LoginOrRegister3PActivity_
                            .builder(this)
                            .thirdPartyId(2)
                            .accessToken(data.getStringExtra("accessToken"))
                            .openId(data.getStringExtra("openId"))
                            .registered(data.getBooleanExtra("registered", false))
                            .startForResult(RequestCodes.REQUEST_THIRD_PARTY_LOGIN);
                } else {
                    this.showToastResource(R.string.p3_login_fail);
                }
                break;
            case RequestCodes.REQUEST_THIRD_PARTY_LOGIN:
                // A successful third-party login opens the main menu and finishes this screen,
                // just as a password login does.
                if (resultCode == RESULT_OK) {
                    MainMenuActivity_.newIntentBuilder(LoginActivity.this).start();
                    finish();
                }

                break;

            case RequestCodes.REQUEST_REGISTER:
                // Copies the registered username and password into the fields. When the username
                // is a phone number under code "86", the cursor is also moved to its end.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String loginPassword = bundle.getString("login_password");
                    String userName = bundle.getString("login_user_name");
                    if (PhoneUtil.isPhoneNumber("86", userName)) {
                        usernameEdit.setText(userName);
                        usernameEdit.setSelection(TextUtils.isEmpty(userName) ? 0 : userName.length());
                        pwEdit.setText(loginPassword);
                    } else {
                        usernameEdit.setText(userName);
                        pwEdit.setText(loginPassword);
                    }
                }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both underlines are cleared first. hasFocus is not checked, so the line of whichever
        // field sent the latest focus event ends up active.
        usernameLine.setActivated(false);
        pwLine.setActivated(false);
        switch (v.getId()) {
            case R.id.usernameEdit:
                usernameLine.setActivated(true);
                break;
            case R.id.pwEdit:
                pwLine.setActivated(true);
                break;
        }
    }

    @AfterViews
    void afterViews() {
        // The typeface is set first and masking applied afterwards, so the password field keeps
        // the default font while its text is hidden.
        this.pwEdit.setTypeface(Typeface.DEFAULT);
        this.pwEdit.setTransformationMethod(new PasswordTransformationMethod());
        versionTV.setText(getString(R.string.app_about_version_code) + AndroidUtil.getVersionName());

        // userAgent is created here, so the login calls depend on afterViews having run.
        userAgent = new UserAgent(this);
        this.usernameEdit.setOnFocusChangeListener(this);
        this.pwEdit.setOnFocusChangeListener(this);
        fillSavedAccount();

        // The consent checkbox starts from the saved privacy preference.
        privacyCheckBox.setChecked(SocketPrefs.getBoolean(this, AppConfig.PRIVACY_PREF_KEY));

        AndroidUtil.init(this);
    }

    @Override
    public void onLoginSuccess(String uid, String refreshToken, String accessToken) {
        this.dismissProgressDialog();
        // The saved Account holds the entered username, no password, and the tokens and uid taken
        // from the callback.
        AccountHelper.saveAccount(this, new Account(
                this.username, null, accessToken, uid, refreshToken, "true"));

        // The token is set before the main menu starts, and finish removes the login screen from
        // the back stack.
        AppContext.setToken(accessToken);
        MainMenuActivity_.newIntentBuilder(LoginActivity.this).start();
        this.finish();
    }

    @Override
    public void onLoginFailed(String message) {
        Logger.log("PPPP==" + message);
        this.username = null;
        this.password = null;
        this.dismissProgressDialog();
        // Error code 20014 shows user_does_not_exist, 30111 shows email_has_not_active, -1 shows
        // network_error, and any other code shows username_or_password_error.
        if (ResponseUtil.getErrorCode(message) == 20014) {
            this.showToastResource(R.string.user_does_not_exist);
        } else if (ResponseUtil.getErrorCode(message) == 30111) {
            this.showToastResource(R.string.email_has_not_active);
        } else if (ResponseUtil.getErrorCode(message) == -1) {
            this.showToastResource(R.string.network_error);
        } else {
            this.showToastResource(R.string.username_or_password_error);
        }

    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }
}
