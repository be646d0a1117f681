// Stand-in for the vendor SDK's network image view: Volley's own NetworkImageView under the SDK's
// package (setImageUrl(url, imageLoader) loads the picture).
package com.talvefen.sdk.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;

public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
