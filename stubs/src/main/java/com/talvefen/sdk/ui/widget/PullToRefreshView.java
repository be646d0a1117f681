// Stand-in for the vendor SDK's pull-to-refresh view that the layouts name; the work is done by
// AbPullToRefreshView.
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshView extends AbPullToRefreshView {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
