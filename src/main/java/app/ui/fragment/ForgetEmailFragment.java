/*
 * Lets a user request a password reset by email. The submit button checks that the typed address
 * is non-empty and well formed, then sends it through userAgent with a loader shown. The fragment
 * listens for userAgent replies from setupListeners until onDestroyView. Only replies for the
 * reset-by-email request act, either showing the error or confirming that the email was sent and
 * closing the activity.
 */
package app.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_forget_email)
public class ForgetEmailFragment extends BaseFragment implements
        FetchListener, View.OnFocusChangeListener {

    private String email;

    @ViewById
    EditText emailEdittext;

    @Override
    public void OnFetchDataFailed(int option, Throwable ex, String message) {
        if (option == UserAgent.RESET_BY_EMAIL) {
            hideLoading();
            showToast(ResponseUtil.getErrorMessage(message));
        }
    }

    @Override
    public void OnFetchDataSuccess(int option, int resultCode, String content) {
        if (option == UserAgent.RESET_BY_EMAIL) {
            hideLoading();
            showToastResource(R.string.email_has_been_sent);
            getActivity().finish();
        }
    }

    @Click(R.id.btn_submit)
    void onSubmitClick(View v) {
        // The empty check comes before the format check so that each case gets its own message.
        email = emailEdittext.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showToastResource(R.string.email_not_null);
        } else if (!ValidateUtil.isEmail(email)) {
            showToastResource(R.string.email_format_does_not);
        } else {
            userAgent.resetPwdByEmail(email);
            showLoading(getString(R.string.content_submit_forget));
        }
    }

    @Click(R.id.btn_register_cancel)
    void onBackClick() {
        getActivity().finish();
    }

    @AfterViews
    void setupListeners() {
        userAgent.registerAPIListener(this);
        emailEdittext.setOnFocusChangeListener(this);
    }

    /**
     * Unregisters so that replies arriving after the view is gone no longer reach this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userAgent.unRegisterAPIListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
