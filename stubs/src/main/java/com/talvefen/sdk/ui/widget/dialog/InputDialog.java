// Stand-in for the vendor SDK's input dialog: a text field with OK and Cancel. OK only reports to
// its listener, which reads the text and dismisses the dialog once the input is accepted.
package com.talvefen.sdk.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.talvefen.sdk.ui.widget.CommonDialog;

public class InputDialog extends CommonDialog {

    private final EditText input;
    private final DialogInterface.OnClickListener okListener;

    public InputDialog(Context context, String title, String hint, DialogInterface.OnClickListener okListener) {
        super(context);
        this.okListener = okListener;
        input = new EditText(context);
        input.setSingleLine();
        input.setHint(hint);
        setTitle(title);
        setView(input);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public String getInputText() {
        return input.getText().toString().trim();
    }

    @Override
    public void showDialog() {
        show();
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> okListener.onClick(this, BUTTON_POSITIVE));
    }
}
