// Stand-in for the vendor SDK's last-account lookup (kept by PreferenceUtil).
package com.talvefen.sdk.util;

import android.content.Context;

import com.talvefen.sdk.bean.Account;

public class AccountPrefs {

    public static Account getLastAccount(Context context) {
        return PreferenceUtil.getAccount(context);
    }
}
