/*
 * Resets a password in two round trips through UserAgent. sendValidateCode checks the number and
 * asks for an SMS code, and the VERIFY_CODE reply stores a ticket. submitReset then checks the
 * fields and sends the new password with that ticket and the typed code. The fragment listens to
 * the agent from view setup until onDestroyView. Any failure closes the loading dialog and shows
 * the cloud's message, and a successful reset closes the screen.
 */
package app.ui.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.MobileUtil;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import app.util.ValidateCodeTimer;

/**
 * Password reset by phone: an SMS code (VERIFY_CODE, type "2") and then the new password with
 * the code and its ticket (RESET_BY_MOBILE), the way RegisterMobileFragment registers.
 */
@EFragment(R.layout.fragment_forget_mobile)
public class BaseForgetMobileFragment extends BaseFragment implements FetchListener, View.OnFocusChangeListener {

    @ViewById(R.id.mobileNumberEdit)
    EditText mobileEdit;
    @ViewById(R.id.validateMessageEdit)
    EditText validateEdit;
    @ViewById(R.id.registerPWEdit)
    EditText passwordEdit;
    @ViewById(R.id.registerConfirmPW)
    EditText confirmPasswordEdit;
    @ViewById(R.id.btn_validate)
    Button validateButton;
    @ViewById
    View mobileLayout;
    @ViewById
    View validateLayout;
    @ViewById(R.id.PWLayout)
    View passwordLayout;
    @ViewById(R.id.confirmPWLayout)
    View confirmPasswordLayout;
    /**
     * null until a VERIFY_CODE reply carries one; submitReset refuses to send without it, and a
     * later code request replaces it.
     */
    private String ticket;

    @AfterViews
    void setupListeners() {
        userAgent.registerAPIListener(this);
        mobileEdit.setOnFocusChangeListener(this);
        validateEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        confirmPasswordEdit.setOnFocusChangeListener(this);
    }

    void onCancelClick() {
        getActivity().finish();
    }

    /**
     * btn_submit and btn_register both submit, so the layout can use either id.
     */
    void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.btn_validate:
                sendValidateCode();
                break;
            case R.id.btn_submit:
            case R.id.btn_register:
                submitReset();
                break;
            case R.id.iv_see_password:
                // The eye button's selected state is the show-password flag; only the first
                // password field is toggled.
                view.setSelected(!view.isSelected());
                passwordEdit.setTransformationMethod(view.isSelected()
                        ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
        }
    }

    private void sendValidateCode() {
        String mobileNumber = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            showToastResource(R.string.mobile_number_not_null);
        } else if (!MobileUtil.isValidMobile("86", mobileNumber)) {
            showToastResource(R.string.mobile_number_not_correct);
        } else {
            // The button is disabled and counts down 60 seconds in 1-second steps before the
            // request goes out, whether or not the request then succeeds.
            new ValidateCodeTimer(validateButton, getString(R.string.get_validate), 60, 1).start();
            userAgent.sendMobileVerifyCode(mobileNumber, "86", "2");
        }
    }

    private void submitReset() {
        String password = passwordEdit.getText().toString();
        String validateCode = validateEdit.getText().toString();
        // Checks run in this order and stop at the first failure, so a missing code is reported
        // before a missing ticket.
        if (TextUtils.isEmpty(mobileEdit.getText().toString()) || TextUtils.isEmpty(validateCode)) {
            showToastResource(R.string.enter_mobile_number_first);
        } else if (ticket == null) {
            showToastResource(R.string.validate_code_is_error);
        } else if (TextUtils.isEmpty(password)) {
            showToastResource(R.string.password_null);
        } else if (password.length() < 6) {
            showToastResource(R.string.password_too_short);
        } else if (password.length() > 16) {
            showToastResource(R.string.password_too_long);
        } else if (!password.equals(confirmPasswordEdit.getText().toString())) {
            showToastResource(R.string.password_not_match);
        } else {
            userAgent.resetPwdByMobile(password, ticket, validateCode);
            // The loading dialog stays until a RESET_BY_MOBILE reply or any failure closes it.
            showLoading(getString(R.string.app_loading));
        }
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int statusCode, String response) {
        switch (requestCode) {
            case UserAgent.VERIFY_CODE:
                try {
                    // A reply without a ticket shows the error toast and keeps any earlier ticket.
                    ticket = new JSONObject(response).getString("ticket");
                    showToastResource(R.string.validate_has_been_sent);
                } catch (Exception e) {
                    showToastResource(R.string.get_validate_code_is_error);
                }
                break;
            case UserAgent.RESET_BY_MOBILE:
                hideLoading();
                showToastResource(R.string.reset_password_success);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String msg) {
        // Any request id lands here, so a failed code request also closes the loading dialog and
        // shows its message.
        hideLoading();
        showToast(ResponseUtil.parseErrorMessage(msg));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops replies from reaching a fragment whose views are gone.
        userAgent.unRegisterAPIListener(this);
    }

    /** The focused field's row is shown as active. */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A field losing focus clears every row, and the field gaining focus lights only its own
        // row.
        mobileLayout.setActivated(v == mobileEdit && hasFocus);
        validateLayout.setActivated(v == validateEdit && hasFocus);
        passwordLayout.setActivated(v == passwordEdit && hasFocus);
        confirmPasswordLayout.setActivated(v == confirmPasswordEdit && hasFocus);
    }
}
