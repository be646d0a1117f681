// Stand-in for the vendor SDK's second logger name (writes through Logger).
package com.talvefen.sdk.util;

public class LogUtil {

    public static void debug(String msg) {
        Logger.debug(msg);
    }
}
