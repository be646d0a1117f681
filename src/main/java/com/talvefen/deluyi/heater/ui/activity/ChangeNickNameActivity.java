/*
 * Lets the user edit their nickname. setupViews fills the header and the input from the current
 * user. The Save button sends the trimmed name through the user agent, and on success the screen
 * asks the session to reload the user. The screen closes only once the session reports a
 * successful refresh.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.StringUtil;
import com.talvefen.sdk.util.ToastUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_nickname)
public class ChangeNickNameActivity extends BaseActivity implements FetchListener {

    @ViewById(R.id.et_nickname)
    EditText nicknameInput;

    /**
     * Failures of any other request only dismiss the dialog.
     */
    @Override
    public void OnFetchDataFailed(int requestId, Throwable error, String msg) {
        dismissProgressDialog();
        if (requestId == UserAgent.CHANGE_INFO) {
            ToastUtil.show(context, R.string.server_not_responding);
        }
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String msg) {
        dismissProgressDialog();
        // A second loading dialog covers the refresh; userObserver then dismisses it and closes
        // the screen.
        if (requestId == UserAgent.CHANGE_INFO) {
            ToastUtil.show(context, R.string.change_nickname_success);
            showLoadingDialog(getString(R.string.app_loading));
            accountManager.refreshUser();
        }
    }

    @Override
    public void onRightClick(View view) {
        // Whitespace-only input trims to empty and is rejected before any request. The first
        // argument goes out as an empty string, and the mobile number is the current user's.
        String newNickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newNickname)) {
            ToastUtil.show(context, R.string.nick_name_not_empty);
            return;
        }
        showLoadingDialog(getString(R.string.app_loading));
        userAgent.changeBasicInfo("", accountManager.getUser().getUser_mobile(), newNickname);
    }

    Observer userObserver = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            // Acts only on Boolean true; false, null and other payloads leave the screen open. The
            // base accountObserver ignores these notifications, because it acts only when data is
            // null.
            if (data instanceof Boolean && Boolean.valueOf(data.toString())) {
                dismissProgressDialog();
                finish();
            }
        }
    };

    @Override
    protected void setupViews() {
        headerTitle.setText(R.string.nickname);
        rightTextView.setText(getString(R.string.save));
        rightTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(getString(R.string.button_cancel));
        leftTextView.setVisibility(View.VISIBLE);
        // Added here and removed in onDestroy, so unlike the base observer it also hears refreshes
        // while the screen is paused.
        accountManager.addObserver(userObserver);
        if (accountManager.getUser() != null && !StringUtil.isEmpty(accountManager.getUser().getUser_nickname())) {
            nicknameInput.setText(accountManager.getUser().getUser_nickname());
            nicknameInput.setSelection(accountManager.getUser().getUser_nickname().length());
        }
        userAgent.registerAPIListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userAgent.unRegisterAPIListener(this);
        accountManager.deleteObserver(userObserver);
    }
}
