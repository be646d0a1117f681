/*
 * Checks the e-mail and password locally, then asks UserAgent to register and waits behind a
 * loading dialog. The fragment listens to the agent from view setup until the view is destroyed.
 * Only replies for REGISTER_EMAIL act: they close the loading dialog and either show the error or
 * return the credentials to the calling screen.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.util.ValidateUtil;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Registration by e-mail: the cloud mails an activation link, and the account logs in once it
 * was opened. On success the login screen gets the new credentials, as after a phone
 * registration.
 */
@EFragment(R.layout.fragment_register_email)
public class BaseRegisterEmailFragment extends BaseFragment implements FetchListener {

    @ViewById(R.id.emailEdittext)
    EditText emailEdit;
    @ViewById(R.id.passwdEdittext)
    EditText passwordEdit;

    @AfterViews
    void setupListeners() {
        // Paired with the unregister in onDestroyView, so replies stop reaching a fragment whose
        // views are gone.
        userAgent.registerAPIListener(this);
    }

    void onRegisterClick(View view) {
        // The e-mail is trimmed here and again when it is returned; the password is taken exactly
        // as typed.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showToastResource(R.string.email_not_null);
        } else if (!ValidateUtil.isEmail(email)) {
            showToastResource(R.string.email_format_does_not);
        } else if (TextUtils.isEmpty(password)) {
            showToastResource(R.string.password_null);
        } else if (password.length() < 6) {
            showToastResource(R.string.password_too_short);
        } else if (password.length() > 16) {
            showToastResource(R.string.password_too_long);
        } else {
            userAgent.registerEmail(email, password);
            showLoading(getString(R.string.app_loading));
        }
    }

    void onActionClick(View view) {
        // The selected state doubles as the show-password flag: selected shows the text, and
        // unselected masks it.
        view.setSelected(!view.isSelected());
        passwordEdit.setTransformationMethod(view.isSelected()
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int statusCode, String response) {
        if (requestCode == UserAgent.REGISTER_EMAIL) {
            hideLoading();
            showToastResource(R.string.register_success);
            // The result carries the e-mail under login_user_name and the password under
            // login_password, with RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("login_user_name", emailEdit.getText().toString().trim())
                    .putExtra("login_password", passwordEdit.getText().toString()));
            getActivity().finish();
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String msg) {
        // Failures for other requests are ignored here.
        if (requestCode == UserAgent.REGISTER_EMAIL) {
            hideLoading();
            showToast(ResponseUtil.parseErrorMessage(msg));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        userAgent.unRegisterAPIListener(this);
    }
}
