// Stand-in for the vendor SDK's prompt helper: a message with an OK button.
package com.talvefen.sdk.util;

import android.content.Context;

import com.talvefen.sdk.ui.widget.PromptDialog;

public class PromptUtil {

    public static PromptDialog create(Context context, String message) {
        return DialogUtil.createAlertDialog(context, null, message, null).create();
    }
}
