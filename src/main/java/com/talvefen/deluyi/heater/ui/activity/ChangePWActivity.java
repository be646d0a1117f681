/*
 * Password-change screen: the user enters the old password and the new one twice, the input is
 * checked locally, and the change request goes to userAgent, which answers through the
 * FetchListener callbacks. setupPasswordFields registers the activity as API listener and as focus
 * listener of the three fields, and onDestroy undoes the API registration. A successful change
 * logs the account out, closes the screen and opens the login screen. A failure shows the parsed
 * error message.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.MessageUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 描述: 修改密码
 */
@EActivity(R.layout.activity_change_pw)
public class ChangePWActivity extends BaseActivity implements View.OnFocusChangeListener, FetchListener {

    /**
     * Bound by view id once the layout is set; the three layouts are the containers that
     * onFocusChange highlights by setting them activated.
     */
    @ViewById
    View newConfirmLayout;
    @ViewById
    View newLayout;
    @ViewById
    View oldLayout;
    @ViewById
    EditText confirmPasswordEdit;
    @ViewById
    EditText newPasswordEdit;
    @ViewById
    EditText oldPasswordEdit;
    @ViewById(R.id.cb_show_password)
    CheckBox showPasswordBox;

    @AfterViews
    void setupPasswordFields() {
        showTitle(R.string.menu_item_change_pw_text);
        // Pairs with the unregister call in onDestroy; from here on, responses to userAgent
        // requests can reach the two callbacks below.
        userAgent.registerAPIListener(this);
        oldPasswordEdit.setOnFocusChangeListener(this);
        newPasswordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.setOnFocusChangeListener(this);
    }

    @Click({R.id.btn_submit, R.id.cb_show_password})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: //保存
                submitChange();
                break;
            case R.id.cb_show_password:
                // While the box is checked the old and new password fields show plain text; when
                // it is unchecked they are masked again.
                if (showPasswordBox.isChecked()) {
                    oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // After the display change, the cursor is placed at the end of each field's text.
                oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable errorCode, String errorMessage) {
        // Closes the dialog opened by submitChange, then shows the server message as parsed by
        // MessageUtil.
        dismissProgressDialog();
        showToast(MessageUtil.parseErrorMessage(errorMessage));
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int status, String result) {
        dismissProgressDialog();
        // Only this request ends the flow. Any other success just closes the dialog.
        if (requestId == UserAgent.CHANGE_PASSWORD) {
            showToastResource(R.string.change_password_success);
            accountManager.logout();
            finish();
            LoginActivity_.builder(this).start();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // All three highlights are cleared first, and then only the layout of the field that
        // reported the change is set; hasFocus is not read, so the last field to report a change
        // keeps the highlight.
        oldLayout.setActivated(false);
        newLayout.setActivated(false);
        newConfirmLayout.setActivated(false);
        switch (view.getId()) {
            case R.id.oldEdittext:
                oldLayout.setActivated(true);
                break;
            case R.id.passwdEdittext:
                newLayout.setActivated(true);
                break;
            case R.id.passwdConfirmEdittext:
                newConfirmLayout.setActivated(true);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: old password present, new
     * one present, new length from 6 to 16 characters inclusive, then an exact, case-sensitive
     * match with the confirmation. For example, a 5-character new password fails the length check
     * and nothing is sent, a 6-character one passes it, and a 17-character one is rejected as too
     * long.
     */
    private void submitChange() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String passwd = newPasswordEdit.getText().toString();
        String passwdConfirm = confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            showToastResource(R.string.old_password_null);
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            showToastResource(R.string.password_null);
            return;
        }
        if (passwd.length() < 6) {
            showToastResource(R.string.password_too_short);
            return;
        }
        if (passwd.length() > 16) {
            showToastResource(R.string.password_too_long);
            return;
        }
        if (!passwd.equals(passwdConfirm)) {
            showToastResource(R.string.password_not_match);
            return;
        }

        // The loading dialog opened here is closed by either FetchListener callback, whether the
        // request succeeds or fails.
        userAgent.changePasswd(oldPassword, passwd);
        showLoadingDialog(getString(R.string.app_loading));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, userAgent responses no longer reach this destroyed activity.
        userAgent.unRegisterAPIListener(this);
    }
}
