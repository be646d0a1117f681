// Stand-in for WeChat sign-in (the WeChat app's authorisation and the cloud's check of the WeChat
// id): a plain screen that asks the user to allow signing in with this phone's WeChat user, then
// returns accessToken (made for this sign-in), openId (the WeChat user of this app) and registered
// (whether the cloud has an account bound to that id). Cancelled, it returns RESULT_CANCELED.
package standin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.talvefen.sdk.volley.FetchListener;

import java.util.TreeMap;
import java.util.UUID;

import app.base.api.BaseApiClient;
import app.base.api.config.ApiUrls;

public class WeChatSignInActivity extends Activity implements FetchListener {
    /** The WeChat user signed in on this phone. */
    public static final String OPEN_ID = "oWeChatStandInUser01";
    static final int REGISTERED = 3200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("微信登录：允许以微信用户 " + OPEN_ID + " 登录？");
        layout.addView(text);
        Button allow = new Button(this);
        allow.setId(android.R.id.button1);
        allow.setText("允许");
        allow.setOnClickListener(v -> {
            ApiUrls.URLS.put(REGISTERED, BaseApiClient.BASE_URL + "/v2.0/user/third/registered");
            TreeMap<String, String> params = new TreeMap<>();
            params.put("open_id", OPEN_ID);
            BaseApiClient.getInstance(this).sendRequest(Request.Method.POST, REGISTERED, null, params, null, this);
        });
        layout.addView(allow);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String data) {
        setResult(RESULT_OK, new Intent()
                .putExtra("accessToken", UUID.randomUUID().toString())
                .putExtra("openId", OPEN_ID)
                .putExtra("registered", Boolean.parseBoolean(data)));
        finish();
    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable error, String body) {
        finish();
    }
}
