/*
 * Demo screen that receives a device id extra and shows it in the user id input; tapping that
 * input calls onAvatarClick.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.volley.FetchListener;
import com.talvefen.sdk.volley.toolbox.NetworkImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_demo)
public class Demo2Activity extends BaseActivity implements FetchListener {

    @ViewById(R.id.userId)
    EditText userIdInput;
    @ViewById(R.id.passwd)
    EditText passwordInput;
    @ViewById(R.id.userAvatar)
    NetworkImageView avatarImage;

    /**
     * Read from the deviceId extra by Demo2Activity_ before super.onCreate runs; null when the
     * intent lacks it.
     */
    @Extra
    String deviceId;

    private int pageState;

    @Override
    protected void setupViews() {
        pageState = 1;
    }

    @Override
    protected void setupData() {
        // The input comes from R.id.userId, the same view whose click calls onAvatarClick.
        userIdInput.setText(deviceId);
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int code, String json) {

    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String errorMessage) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void noop() {}

    /**
     * Bound to the userId input rather than the avatar view, so taps on the text field land here.
     */
    @Click(R.id.userId)
    void onAvatarClick() {

    }
}
