// Stand-in for the SwipeMenuListView library's menu item, under the short setter names the screens
// call: a(int) background (a colour or drawable resource), a(String) title, f(int) title size in
// sp, e(int) title colour, g(int) width in pixels.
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

    public void a(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void a(String title) {
        this.title = title;
    }

    public void f(int titleSize) {
        this.titleSize = titleSize;
    }

    public void e(int titleColor) {
        this.titleColor = titleColor;
    }

    public void g(int width) {
        this.width = width;
    }

    int getWidth() {
        return width;
    }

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
