// Stand-in for the vendor SDK's dialog helpers. Confirm dialogs call their listener on OK only
// (which == DialogInterface.BUTTON_POSITIVE); a choice dialog calls it for both buttons.
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talvefen.sdk.ui.widget.CommonDialog;
import com.talvefen.sdk.ui.widget.PromptDialog;
import com.talvefen.sdk.ui.widget.dialog.InputDialog;

public class DialogUtil {

    public static CommonDialog.Builder buildMessageDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        return new CommonDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(android.R.string.ok), ok)
                .setNegativeButton(context.getString(android.R.string.cancel), null);
    }

    public static CommonDialog.Builder buildViewDialog(Context context, String title, View view, DialogInterface.OnClickListener ok) {
        return new CommonDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(context.getString(android.R.string.ok), ok)
                .setNegativeButton(context.getString(android.R.string.cancel), null);
    }

    public static CommonDialog.Builder buildChoiceDialog(Context context, String message, String positive, String negative,
                                                         DialogInterface.OnClickListener listener) {
        return new CommonDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener);
    }

    public static PromptDialog.Builder createAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener ok) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setPositiveButton(context.getString(android.R.string.ok), ok);
        return builder;
    }

    public static CommonDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        return buildMessageDialog(context, message, ok).create();
    }

    public static CommonDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener ok,
                                                   DialogInterface.OnClickListener cancel) {
        return buildMessageDialog(context, message, ok)
                .setNegativeButton(context.getString(android.R.string.cancel), cancel).create();
    }

    public static CommonDialog createMessageDialog(Context context, String title, CharSequence message) {
        return new CommonDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(context.getString(android.R.string.ok), null).create();
    }

    public static InputDialog createInputDialog(Context context, String title, String hint, DialogInterface.OnClickListener ok) {
        return new InputDialog(context, title, hint, ok);
    }
}
