/*
 * Collects a feedback message and a contact, which must be an email address or a mobile number,
 * checks them, and submits them through ToolAPIHelper.addSuggestion. setupFeedbackForm runs once
 * the views are injected. It creates the helper and registers this activity as its listener, so a
 * submit can only work after it has run. Replies arrive in OnFetchDataSuccess or
 * OnFetchDataFailed, and onDestroy unregisters the listener. The btn_submit button and the title
 * bar's right text both start the same submission, and a text watcher keeps a live character
 * counter.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.base.ToolAPIHelper;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.util.ToastUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity implements FetchListener, View.OnFocusChangeListener {

    @ViewById
    EditText feedbackEdit;
    @ViewById
    EditText contactEdit;
    @ViewById
    TextView countView;
    private ToolAPIHelper apiHelper;

    @AfterViews
    void setupFeedbackForm() {
        showTitle(R.string.menu_item_feedback_text);
        // The title bar's right text is a second submit control, handled by onRightClick.
        rightTextView.setText(getString(R.string.submit_next));
        rightTextView.setTextColor(ContextCompat.getColor(context, R.color.hpson_orange));
        rightTextView.setVisibility(View.VISIBLE);
        apiHelper = new ToolAPIHelper(this);
        apiHelper.registerAPIListener(this);
        contactEdit.setOnFocusChangeListener(this);
        feedbackEdit.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against the 140 limit that submitFeedback enforces. For
            // example, 37 typed characters show as 37/140 followed by the word string. The watcher
            // only reports the count and does not stop further typing.
            countView.setText(s.length() + "/140"+getString(R.string.word));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {



        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Click(R.id.btn_submit)
    void onSubmitButtonClick() {
        submitFeedback();
    }


    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * empty content, empty contact, a contact that is neither an email nor a mobile number, then
     * content over 140 characters. Exactly 140 characters passes.
     */
    private void submitFeedback() {
        String feedbackContent = feedbackEdit.getText().toString();
        String feedbackContact = contactEdit.getText().toString();
        if (TextUtils.isEmpty(feedbackContent)) {
            showToastResource(R.string.feedback_content_can_not_be_null);
            return;
        }
        if (TextUtils.isEmpty(feedbackContact)) {
            showToastResource(R.string.feedback_contact_can_not_be_null);
            return;
        }
        if (!ValidateUtil.isEmail(feedbackContact) && !ValidateUtil.isMobile(feedbackContact)) {
            showToastResource(R.string.feedback_contact_is_error);
            return;
        }
        if (feedbackContent.length() > 140) {
            showToastResource(R.string.feedback_content_too_long);
            return;
        }
        //接口请求
        if (ValidateUtil.isEmail(feedbackContact)) {
            apiHelper.addSuggestion("2", null, feedbackContact, feedbackContent);
        } else {
            apiHelper.addSuggestion("2", feedbackContact, null, feedbackContent);
        }
    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable error, String response) {
        dismissProgressDialog();
        // The message is parsed from the raw response body, not taken from the Throwable.
        ToastUtil.show(getApplicationContext(), ResponseUtil.parseErrorMessage(response));
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String response) {
        // The dialog is dismissed for any response, but only SUGGESTION closes the screen.
        dismissProgressDialog();
        if (requestId == ToolAPIHelper.SUGGESTION) {
            showToastResource(R.string.feedback_content_submit_success);
            finish();
        }

    }

    @Override
    public void onRightClick(View view) {
        submitFeedback();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerAPIListener call made in setupFeedbackForm.
        apiHelper.unRegisterAPIListener(this);
    }
}
