// Stand-in for the vendor SDK's message helpers: a failure's text, and a short message on screen.
package com.talvefen.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

    public static String parseErrorMessage(String body) {
        return ResponseUtil.getErrorMessage(body);
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
