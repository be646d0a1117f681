// Stand-in for the vendor SDK's byte helpers: the one the BLE scan screens call.
package com.talvefen.sdk.util;

public class ByteUtils {

    /**
     * "1a" gives 26. Text that is not hexadecimal throws NumberFormatException.
     */
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
