/*
 * Registers an account by mobile number in two steps. The validate button checks the number and
 * requests a verification code, whose response carries a ticket. The register button then sends
 * the password, the ticket and the typed code. Both responses arrive through the FetchListener
 * callbacks, told apart by request code. On success the number is saved to preferences and, with
 * the password, handed to the calling activity as its result before that activity finishes.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.util.MobileUtil;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import app.util.ValidateCodeTimer;

@EFragment(R.layout.fragment_register_mobile)
public class RegisterMobileFragment extends BaseFragment implements FetchListener, View.OnFocusChangeListener {

    @ViewById
    EditText mobileEdit;
    @ViewById
    EditText validateEdit;
    @ViewById
    EditText passwordEdit;
    @ViewById
    EditText confirmPasswordEdit;
    @ViewById
    Button validateButton;
    @ViewById
    View mobileLayout;
    @ViewById
    View validateLayout;
    @ViewById
    View passwordLayout;
    @ViewById
    View confirmPasswordLayout;
    /**
     * Filled from the verification-code response and null until a code request succeeds.
     * submitRegistration refuses to register while it is null.
     */
    private String ticket;

    @AfterViews
    void registerListeners() {
        userAgent.registerAPIListener(this);

        mobileEdit.setOnFocusChangeListener(this);
        validateEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.setOnFocusChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //发送验证码
    private void sendValidateCode() {
        String mobileNumber = mobileEdit.getText().toString();//获取手机号
        //手机号是否为空
        if (mobileNumber != null && !"".equals(mobileNumber)) {
            if (!MobileUtil.isValidMobile("86", mobileNumber)) {
                showToastResource(R.string.mobile_number_not_correct);
                return;
            }
            //开始60秒倒计时
            startCountDown();
            userAgent.sendMobileVerifyCode(mobileNumber, "86", "1");
        } else {
            showToastResource(R.string.mobile_number_not_null);
        }
    }

    //启动注册验证码的倒计时
    private void startCountDown() {
        // The timer is given validateButton, the get_validate string and the values 60 and 1. Its
        // onFinish listener is empty, so nothing extra happens when it ends, and OnFetchDataFailed
        // does not touch it.
        ValidateCodeTimer timer = new ValidateCodeTimer(validateButton, getString(R.string.get_validate), 60, 1);
        timer.setTimerListener(new ValidateCodeTimer.TimerListener() {
            @Override
            public void onFinish() {

            }
        });
        timer.start();
        LogUtil.debug("btn_validate-----2222");
    }

    private void submitRegistration() {

        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        String validateCode = validateEdit.getText().toString();

        // Checks run in this order and stop at the first failure: number and code present, ticket
        // received, password non-empty, length 6 to 16, confirmation matching. For example, a
        // 5-character password stops at password_too_short and a 17-character one at
        // password_too_long.
        if(TextUtils.isEmpty(mobileEdit.getText().toString()) || TextUtils.isEmpty(validateCode)) {
            showToastResource(R.string.enter_mobile_number_first);
            return;
        }

        if (ticket == null) {
            showToastResource(R.string.validate_code_is_error);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToastResource(R.string.password_null);
            return;
        }

        if (password.length() < 6) {//密码小于6位
            showToastResource(R.string.password_too_short);
            return;
        }

        if (password.length() > 16) {//不大于16位
            showToastResource(R.string.password_too_long);
            return;
        }

        if (!password.equals(confirmPassword)) {
            showToastResource(R.string.password_not_match);
            return;
        }

        // The request carries the password, the ticket from the code request and the typed code,
        // but not the number field itself. The loading indicator shown next is hidden in either
        // fetch callback.
        userAgent.registerMobile(password, ticket,validateCode );
        showLoading(getString(R.string.app_loading));
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String msg) {
        // One failure handler serves both requests, so a failed code request also calls
        // hideLoading.
        hideLoading();
        showToast(ResponseUtil.parseErrorMessage(msg));
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int statusCode, String response) {
        switch (requestCode) {
            case UserAgent.VERIFY_CODE://发送验证码
                try {
                    JSONObject object = new JSONObject(response);
                    // If the ticket key is missing, getString throws, and the catch below shows
                    // the error parsed from the response instead.
                    ticket = object.getString("ticket");
                    LogUtil.debug("validTicket---------" + ticket);
                    if (ticket != null) {
                        showToastResource(R.string.validate_has_been_sent);
                    } else {
                        showToast(getString(R.string.get_validate_code_is_error));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(ResponseUtil.parseErrorMessage(response));
                }
                break;
            case UserAgent.REGISTER_MOBILE://注册
                // The number is stored in preferences under login_user_name. The result intent
                // carries the number and password as login_user_name and login_password before the
                // activity closes.
                hideLoading();
                showToastResource(R.string.register_success);
                //把用户名保存起来，密码只随结果交给登录页
                PreferenceUtil.putString(getActivity(), "login_user_name", mobileEdit.getText().toString());

                getActivity().setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("login_user_name",mobileEdit.getText().toString())
                        .putExtra("login_password",passwordEdit.getText().toString()));

                showToastResource(R.string.register_has_been_successed);

                getActivity().finish();
                break;
        }
    }

    @Click({R.id.btn_register, R.id.btn_validate, R.id.iv_see_password})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_register://注册按钮
                submitRegistration();
                break;
            case R.id.btn_validate://获取验证码
                sendValidateCode();
                break;
            case R.id.iv_see_password:
                // The icon's selected state tracks visibility: selected means the password is
                // shown in plain text, and unselected masks it again. Only passwordEdit is
                // switched; the confirmation field keeps its mask.
                if (view.isSelected()) {
                    view.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    view.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userAgent.unRegisterAPIListener(this);
    }

    /**
     * 输入框获得焦点后，激活对应的布局
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not consulted. Every call clears all four layouts and activates the one
        // belonging to v, so when focus moves, the later call for the input gaining focus decides
        // the highlight. Any other view id leaves all four off.
        mobileLayout.setActivated(false);
        validateLayout.setActivated(false);
        passwordLayout.setActivated(false);
        confirmPasswordLayout.setActivated(false);

        switch (v.getId()) {
            case R.id.mobileNumberEdit:
                mobileLayout.setActivated(true);
                break;
            case R.id.validateMessageEdit:
                validateLayout.setActivated(true);
                break;
            case R.id.registerPWEdit:
                passwordLayout.setActivated(true);
                break;
            case R.id.registerConfirmPW:
                confirmPasswordLayout.setActivated(true);
                break;
        }
    }

    public interface ResultCallback {
        void onCredentialsResult(String account, String password);
    }
}
