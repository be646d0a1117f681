/*
 * Text view that draws its content rotated 45 degrees clockwise around a point a third of the way
 * across and halfway down its measured size.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CornerTextView extends AppCompatTextView {
    public CornerTextView(Context context) {
        super(context);
    }

    public CornerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds the pivot down to a whole pixel.
        canvas.rotate(45,getMeasuredWidth()/3,getMeasuredHeight()/2);
        super.onDraw(canvas);
    }
}
