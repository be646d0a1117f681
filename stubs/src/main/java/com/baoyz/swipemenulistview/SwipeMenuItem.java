// Stand-in for the SwipeMenuListView library's menu item: setBackground(int) background (a colour
// or drawable resource), setTitle(String) title, setTitleSize(int) title size in sp,
// setTitleColor(int) title colour, setWidth(int) width in pixels.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {

    private final Context context;
    private int backgroundRes;
    private String title;
    private int titleSize = 14;
    private int titleColor = Color.WHITE;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    int getWidth() {
        return width;
    }

    /**
     * Builds a centred title only; the library's item can also show an icon through setIcon, which
     * this stub lacks.
     */
    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        view.setTextSize(titleSize);
        view.setTextColor(titleColor);
        if (backgroundRes != 0) {
            view.setBackground(ContextCompat.getDrawable(context, backgroundRes));
        }
        return view;
    }
}
