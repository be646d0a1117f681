// Stand-in for the vendor SDK's tool requests: the user's feedback.
package com.talvefen.sdk.api.v2.base;

import android.content.Context;

import com.android.volley.Request;

import app.base.api.BaseApiClient;

import static com.talvefen.sdk.api.v2.agent.UserAgent.params;

public class ToolAPIHelper extends BaseAgent {
    public static final int SUGGESTION = 2602;

    public ToolAPIHelper(Context context) {
        super(context);
    }

    /** mobile or email is how to reach the user; either may be null. */
    public void addSuggestion(String type, String mobile, String email, String content) {
        BaseApiClient.getInstance(context).sendRequest(Request.Method.POST, SUGGESTION, null,
                params("type", type, "mobile", mobile, "email", email, "content", content), null, this);
    }
}
