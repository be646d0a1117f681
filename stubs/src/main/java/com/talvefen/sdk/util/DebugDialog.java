// Stand-in for the vendor SDK's debug dialog: shows the app's debug information.
package com.talvefen.sdk.util;

import android.content.Context;

import com.talvefen.sdk.ui.widget.PromptDialog;

public class DebugDialog {

    public static PromptDialog create(Context context, String debugInfo) {
        return DialogUtil.createAlertDialog(context, "Debug", debugInfo, null).create();
    }
}
