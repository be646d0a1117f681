/*
 * Runs one update check. A new UpdateAgent gets a listener that shows the outcome as a short
 * toast, then appUpdate sends the request.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.talvefen.sdk.api.v2.agent.UpdateAgent;
import com.talvefen.sdk.volley.FetchListener;
import com.talvefen.sdk.util.ResponseUtil;

/**
 * The update check the user asks for: offers a newer version, or says this one is the newest.
 */
public class UpdateChecker {

    public static void checkUpdate(final Context context) {
        UpdateAgent agent = new UpdateAgent(context);
        agent.registerAPIListener(new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String data) {
                // Only an empty or null reply shows the newest-version toast.
                if (data == null || data.isEmpty()) Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
                // The error text comes from the cloud's reply body.
                Toast.makeText(context, ResponseUtil.getErrorMessage(body), Toast.LENGTH_SHORT).show();
            }
        });
        agent.appUpdate();
    }
}
