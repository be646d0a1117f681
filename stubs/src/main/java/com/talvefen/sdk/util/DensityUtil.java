// Stand-in for the vendor SDK's dp to pixel conversion.
package com.talvefen.sdk.util;

import android.content.Context;

public class DensityUtil {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
