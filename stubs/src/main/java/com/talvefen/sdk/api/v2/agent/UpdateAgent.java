// Stand-in for the vendor SDK's update agent: asks the cloud for a newer app version and offers
// its download.
package com.talvefen.sdk.api.v2.agent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.talvefen.sdk.api.v2.base.BaseAgent;

import app.base.api.BaseApiClient;

import static com.talvefen.sdk.api.v2.agent.UserAgent.params;

public class UpdateAgent extends BaseAgent {
    public static final int UPDATE = 2801;

    public UpdateAgent(Context context) {
        super(context);
    }

    /** The reply is empty when this version is the newest. */
    public void appUpdate() {
        String versionCode;
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            versionCode = "0";
        }
        BaseApiClient.getInstance(context).sendRequest(Request.Method.POST, UPDATE, null,
                params("platform", "android", "version_code", versionCode), null, this);
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String data) {
        if (data != null && !data.isEmpty()) {
            final JSONObject update = JSON.parseObject(data);
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + update.getString("version_name"))
                    .setMessage(update.getString("description"))
                    .setPositiveButton("更新", (dialog, which) -> context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(update.getString("download_url")))))
                    .setNegativeButton("取消", null)
                    .show();
        }
        super.OnFetchDataSuccess(requestId, code, data);
    }
}
