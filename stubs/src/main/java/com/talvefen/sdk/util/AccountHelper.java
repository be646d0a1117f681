// Stand-in for the vendor SDK's account store (kept by PreferenceUtil).
package com.talvefen.sdk.util;

import android.content.Context;

import com.talvefen.sdk.bean.Account;

public class AccountHelper {

    /** Never null. */
    public static Account getAccount(Context context) {
        return PreferenceUtil.getAccount(context);
    }

    public static void saveAccount(Context context, Account account) {
        PreferenceUtil.saveAccount(context, account);
    }
}
