/*
 * Screen that finishes a third-party sign-in. With registered set, it logs in with the given
 * openId and the typed password; otherwise it binds the third-party identity to a typed username
 * and password. userAgent reports back through the FetchListener callbacks, which setupData
 * registers and onDestroy removes. When a response carries a user id, it saves the account,
 * reports the login to AppContext and finishes with RESULT_OK.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import app.heater.sdk.context.AppContext;

@EActivity(R.layout.activity_3p_loginregister)
public class LoginOrRegister3PActivity extends BaseActivity implements FetchListener {

    @ViewById
    EditText userNameEdit;

    @ViewById
    EditText passwordEdit;

    @ViewById
    RelativeLayout userNameLayout;

    @ViewById
    Button okButton;

    @Extra
    boolean registered;

    @Extra
    String openId;

    @Extra
    String accessToken;

    @Extra
    int thirdPartyId;

    /**
     * Both paths send the request through userAgent with this activity as listener, then hide the
     * keyboard and show a loading dialog that either fetch callback dismisses; only the bind path
     * sends the username and accessToken.
     */
    @Click(R.id.ok3p)
    void onLoginClick(View view) {
        // 已注册，直接登录
        if (registered) {
            userAgent.login3p(thirdPartyId, openId, passwordEdit.getText().toString(), this);
        }
        // 未注册，绑定账户并登录
        else {
            userAgent.bind3p(thirdPartyId, openId, passwordEdit.getText().toString(), userNameEdit.getText().toString(), accessToken, this);
        }
        AndroidUtil.hideKeyboard(this, userNameEdit);
        AndroidUtil.hideKeyboard(this, passwordEdit);
        showLoadingDialog(getString(R.string.app_loading));
    }

    @Override
    protected void setupData() {
        // registered picks the title and hides the username row, since a registered account needs
        // only the password.
        showTitle(registered ? R.string.p3_login_title : R.string.p3_register_title);
        userNameLayout.setVisibility(registered ? View.GONE : View.VISIBLE);
        // Undone in onDestroy before super.onDestroy, so callbacks stop once the activity goes
        // away.
        userAgent.registerAPIListener(this);
    }

    @Override
    protected void onDestroy() {
        userAgent.unRegisterAPIListener(this);
        super.onDestroy();
    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable e, String msg) {
        dismissProgressDialog();
        // JsonUtil turns the server reply in msg into the error text that is shown.
        showToast(JsonUtil.getErrorMessage(msg));

    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String datas) {
        dismissProgressDialog();
        Logger.log("====" + datas);
        // 登录成功
        String userId = JsonUtil.getUserId(datas);
        String userName = parseUserName(datas);

        if (TextUtils.isEmpty(userId)) {
            dismissProgressDialog();
            showToastResource(R.string.p3_login_fail);
        } else {
            Account account = new Account(userName, null, userId, openId, "", "true");
            // The account is saved to preferences, then AppContext.onLogin gets the same userId,
            // and RESULT_OK tells the caller's onActivityResult that the login went through.
            PreferenceUtil.saveAccount(this, account);
            AppContext.onLogin(userId);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Reads result_data.user_name; a missing user_name gives an empty string, while missing
     * result_data or invalid JSON ends in the catch and returns null.
     */
    public String parseUserName(String jsonResult) {
        String userName = null;
        try {
            JSONObject json = new JSONObject(jsonResult);
            userName = json.optJSONObject("result_data").optString("user_name");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userName;
    }
}
