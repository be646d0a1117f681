/*
 * Runs one form in two modes chosen by the mType extra: 0 registers a new account linked to a
 * third-party openId with phone, SMS code and password, and non-zero values bind an existing
 * account with phone and password only. setupRegisterForm shapes the form for the mode and
 * registers the activity as the userAgent listener; onDestroy unregisters it. Text watchers keep
 * the submit button enabled only while the required fields are filled, and handleClick sends taps
 * either to the code request or to submission. Replies come back through OnFetchDataSuccess/Failed
 * keyed by command: VERIFY_CODE stores the ticket registration needs, AGREEMENT stores the
 * agreement link, and register or bind success saves the account and token and opens the main
 * screen.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ValidateCodeTimer;

import app.heater.sdk.context.AppContext;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.util.AppUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.util.ResponseParser;
import com.talvefen.sdk.util.ValidationUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_register_3q)
public class RegisterFor3qOrBind extends BaseActivity
        implements TextWatcher, FetchListener, View.OnFocusChangeListener {

    @ViewById(R.id.phoneLayout)
    RelativeLayout phoneLayout;
    @ViewById(R.id.pwLayout)
    RelativeLayout pwLayout;
    @ViewById(R.id.mobileNumberEdit)
    EditText mobileNumberEdit;
    @ViewById(R.id.validateMessageEdit)
    EditText validateMessageEdit;
    @ViewById(R.id.registerPWEdit)
    EditText registerPwEdit;
    @ViewById(R.id.registerConfirmPW)
    EditText registerConfirmPwEdit;
    @ViewById(R.id.btn_validate)
    Button validateButton;
    @ViewById(R.id.pwDeleteBtn)
    Button pwDeleteButton;
    @ViewById(R.id.phoneDeleteBtn)
    Button phoneDeleteButton;
    @ViewById(R.id.btn_register)
    Button registerButton;
    @ViewById(R.id.smsLayout)
    LinearLayout smsLayout;
    @ViewById(R.id.infoCheckbox)
    CheckBox agreementCheckbox;
    /**
     * Set only from the VERIFY_CODE reply, so in registration mode the user must request a code in
     * this activity instance before submitting.
     */
    private String ticket;

    /**
     * Third-party id from the caller; it is saved to preferences and sent with both the register
     * and the bind request.
     */
    @Extra("openId")
    String openId;

    @ViewById(R.id.tvTip)
    TextView tipText;
    private boolean failed = false;
    /**
     * Filled from the AGREEMENT reply; until that reply arrives, tapping the agreement text does
     * nothing.
     */
    String detailUrl;

    /**
     * 0 selects registration and is also the value when the extra is absent; non-zero values take
     * the binding branches.
     */
    @Extra("mType")
    int mType = 0;

    /**
     * Runs once the views are bound. The listener must be registered before getUserAgreement so
     * the AGREEMENT reply reaches OnFetchDataSuccess. The final updateSubmitState sets the
     * starting button state, because no text change has fired yet.
     */
    @AfterViews
    void setupRegisterForm() {
        showTitle(mType == 0 ? getString(R.string.menu_item_3q_register) : getString(R.string.menu_item_3q_bind));
        userAgent.registerAPIListener(this);
        mobileNumberEdit.setOnFocusChangeListener(this);
        registerPwEdit.setOnFocusChangeListener(this);
        validateMessageEdit.setOnFocusChangeListener(this);
        userAgent.getUserAgreement();
        registerButton.setText(getString(mType == 0 ? R.string.register : R.string.login));
        // Hiding the SMS row in binding mode matches submitRegistration, which requires the code
        // and ticket only when mType is 0.
        smsLayout.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
        tipText.setText(getString(mType == 0 ? R.string.fast_register : R.string.bind_account));
        mobileNumberEdit.addTextChangedListener(this);
        registerPwEdit.addTextChangedListener(this);
        validateMessageEdit.addTextChangedListener(this);
        updateSubmitState();
    }

    /**
     * Changing the transformation method moves the cursor, so it is put back at the end of the
     * text.
     */
    @CheckedChange(R.id.pwCheckbox)
    void togglePasswordVisibility(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            registerPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            registerPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        registerPwEdit.setSelection(registerPwEdit.getText().toString().length());
    }

    /**
     * Single dispatcher for the form's tappable views, which the subclass wires to it by id.
     */
    @Click({R.id.btn_register, R.id.btn_validate, R.id.pwDeleteBtn, R.id.phoneDeleteBtn, R.id.infoTv})
    void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                submitRegistration();
                break;
            case R.id.btn_validate:
                sendValidateCode();
                break;
            case R.id.pwDeleteBtn:
                registerPwEdit.setText("");
                break;
            case R.id.phoneDeleteBtn:
                mobileNumberEdit.setText("");
                break;
            case R.id.infoTv:
                // The empty check covers taps that come before the agreement reply has stored a
                // link.
                if (!TextUtils.isEmpty(detailUrl)) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl)));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in setupRegisterForm.
        userAgent.unRegisterAPIListener(this);
    }

    /**
     * Validates the untrimmed number. An empty number and one that fails isMobileNumber each get
     * their own toast, and only a valid number starts the countdown and sends the code request,
     * whose reply arrives as VERIFY_CODE.
     */
    private void sendValidateCode() {
        String phoneNumber = mobileNumberEdit.getText().toString();
        if (phoneNumber == null || "".equals(phoneNumber)) {
            showToastResource(R.string.mobile_number_not_null);
        } else if (!ValidationUtil.isMobileNumber(phoneNumber)) {
            showToastResource(R.string.mobile_number_not_correct);
        } else {
            // The countdown starts before the request is sent, so it runs even if the request
            // later fails.
            startCountdown();
            Logger.debug("btn_validate--areaCode---2222" + "86");
            userAgent.sendMobileVerifyCode(phoneNumber, "86", "1");
        }
    }

    /**
     * Each valid send builds a new timer bound to validateButton and labelled with get_validate.
     */
    private void startCountdown() {
        ValidateCodeTimer btn = new ValidateCodeTimer(validateButton, getString(R.string.get_validate), 120, 1);
        btn.setTimerListener(new ValidateCodeTimer.TimerListener() {
            @Override
            public void onFinish() {

            }
        });
        btn.start();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * agreement ticked, phone and code present (registration only), phone format, ticket present
     * (registration only), then a trimmed password that is non-empty and 6 to 16 characters long.
     * Example: a 5-character password in binding mode passes the first four checks and stops at
     * password_too_short. On success the openId is saved, the request for the mode is sent, and a
     * loading dialog stays up until a fetch callback closes it.
     */
    private void submitRegistration() {
        String password = registerPwEdit.getText().toString().trim();
        String verifyCode = validateMessageEdit.getText().toString().trim();
        String phoneNumber = mobileNumberEdit.getText().toString().trim();
        if (!agreementCheckbox.isChecked()) {
            showToastResource(R.string.agreement_first);
        } else if ((TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) && mType == 0) {
            showToastResource(R.string.enter_mobile_number_first);
        } else if (!ValidationUtil.isMobileNumber(phoneNumber)) {
            showToastResource(R.string.mobile_number_not_correct);
        } else if (ticket == null && mType == 0) {
            showToastResource(R.string.validate_code_is_error);
        } else if (TextUtils.isEmpty(password)) {
            showToastResource(R.string.password_null);
        } else if (password.length() < 6) {
            showToastResource(R.string.password_too_short);
        } else if (password.length() > 16) {
            showToastResource(R.string.password_too_long);
        } else {
            // Stored before the request, so the value is present whether the call succeeds or
            // fails.
            PreferenceUtil.putString(this, "open-id", openId);
            if (mType == 0) {
                userAgent.thirdRegisterForTalvefen("2", openId, phoneNumber, verifyCode, ticket, password);
            } else {
                userAgent.thirdBindForTalvefen("2", openId, phoneNumber, password);
            }
            showLoadingDialog(getString(R.string.app_loading));
        }
    }

    /**
     * Shared by the three fields registered in setupRegisterForm, all of them EditTexts, so the
     * cast holds. A focused field gets text_color_3 text and an unfocused one gets dark_gray; the
     * hint stays dark_gray in both cases.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText et = (EditText) v;
        if (hasFocus) {
            et.setHintTextColor(getResources().getColor(R.color.dark_gray));
            et.setTextColor(getResources().getColor(R.color.text_color_3));
        } else {
            et.setHintTextColor(getResources().getColor(R.color.dark_gray));
            et.setTextColor(getResources().getColor(R.color.dark_gray));
        }

        if (v.getId() == R.id.mobileNumberEdit) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    /**
     * Runs after every edit in the three watched fields. Example: in binding mode with phone and
     * password filled and the code empty, checkCode is the fixed non-empty value and the button is
     * enabled; in registration mode the same input leaves it disabled.
     */
    void updateSubmitState() {
        String phone = mobileNumberEdit.getText().toString().trim();
        String password = registerPwEdit.getText().toString().trim();
        String code = validateMessageEdit.getText().toString().trim();
        // binding needs no verification code, so any non-empty value stands in for it
        String checkCode = mType == 1 ? "1234" : code;

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(checkCode)) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    /**
     * Handles failure of any command reported to this listener: it closes the loading dialog and
     * shows the server message as extracted by ResponseParser.
     */
    @Override
    public void OnFetchDataFailed(int cmd, Throwable error, String message) {
        dismissProgressDialog();
        failed = true;
        showToast(ResponseParser.getErrorMessage(message));

    }

    /**
     * Branches on the command id passed back by the agent, so one listener serves the code,
     * agreement and account requests.
     */
    @Override
    public void OnFetchDataSuccess(int cmd, int id, String message) {
        switch (cmd) {
            case UserAgent.REGISTER_MOBILE:
            case UserAgent.THIRD_PARTY_REGISTER:
            case UserAgent.THIRD_PARTY_BIND:
                try {
                    dismissProgressDialog();
                    failed = true;
                    // After register or bind succeeds, the trimmed phone is stored as the login
                    // name, and a preference keyed by that phone holds the openId. The caller
                    // receives the phone and the untrimmed password as the result.
                    PreferenceUtil.putString(this, "login_user_name", mobileNumberEdit.getText().toString().trim());
                    PreferenceUtil.putString(this, mobileNumberEdit.getText().toString().trim(), openId);
                    setResult(RESULT_OK, new Intent().putExtra("login_user_name", mobileNumberEdit.getText().toString().trim()).putExtra("login_password", registerPwEdit.getText().toString()));
                    // The same token parsed from the reply goes into the Account, into AppContext
                    // and through saveToken, so all three agree. MainActivity is then started
                    // before this screen finishes.
                    PreferenceUtil.saveAccount(AppContext.getContext(), new Account(mobileNumberEdit.getText().toString().trim(), null, ResponseParser.getToken(message), openId, "", "true"));
                    AppContext.setToken(ResponseParser.getToken(message));
                    PreferenceUtil.saveToken(AppContext.getContext(), ResponseParser.getToken(message));
                    MainActivity_.builder(context).start();
                    AppUtil.afterLogin(AppContext.getContext());
                    showToastResource(R.string.bind_has_been_successed);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UserAgent.VERIFY_CODE:
                try {
                    // org.json getString throws for a missing key, so a reply without a ticket
                    // goes to the catch block, which shows the server's error message.
                    JSONObject jsonObject = new JSONObject(message);
                    ticket = jsonObject.getString("ticket");
                    Logger.debug("validTicket---------" + (ticket != null));
                    if (ticket != null) {
                        showToastResource(R.string.validate_has_been_sent);
                    } else {
                        showToast(getString(R.string.get_validate_code_is_error));
                    }

                } catch (Exception e) {
                    try {
                        e.printStackTrace();

                        showToast(ResponseParser.getErrorMessage(message));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case UserAgent.AGREEMENT: {
                try {
                    // Parsed with fastjson, whose getString returns null for a missing key, so the
                    // agreement link then stays inactive.
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(message);
                    detailUrl = jsonObject.getString("detail_url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
