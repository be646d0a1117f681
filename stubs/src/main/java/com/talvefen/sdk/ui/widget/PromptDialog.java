// Stand-in for the vendor SDK's prompt: a dialog that tells something and has one OK button.
package com.talvefen.sdk.ui.widget;

import android.content.Context;

public class PromptDialog extends CommonDialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PromptDialog create() {
            return fill(new PromptDialog(context));
        }
    }
}
