// Stand-in for the vendor SDK's network image view: Volley's own NetworkImageView under the SDK's
// package (setImageUrl(url, imageLoader) loads the picture). Until a URL is given, a picture set
// directly (a resource, or one Glide loaded) stays through layout passes.
package com.talvefen.sdk.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;

public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {
    /**
     * False until the first setImageUrl call, even with a null URL; from then on every layout pass
     * runs Volley's loading, which Volley's own class always does.
     */
    private boolean loadsUrl;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        loadsUrl = true;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Volley's layout pass loads the URL, or clears the picture when there is none.
        if (loadsUrl) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
