/*
 * Adds nothing to CircleNetworkImageView except the two-argument constructor that layout inflation
 * calls, so the view can be declared in XML.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the profile, mine and menu screens: a CircleNetworkImageView whose picture
 * Glide or setImageResource supplies.
 */
public class CircleImageView extends CircleNetworkImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
