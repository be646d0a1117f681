/*
 * Animates a needle image across a gauge for a value clamped to 0–2200. setValue cancels the
 * running animators and starts an overshoot animation that ends 10 past the target. Its end
 * listener starts a 600 ms settle animation back by 10. Both animations write value and invalidate
 * on every frame. onDraw then rotates the needle by value around the bottom centre of the view and
 * draws the top and bottom images around it when they are set.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talvefen.deluyi.heater.graphene.R;

import java.util.ArrayList;
import java.util.List;

public class PowerGaugeView extends View {

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 2200;
    /**
     * Static, so every gauge shares one anti-aliased, bitmap-filtering paint.
     */
    private static Paint paint = new Paint();
    private Bitmap pointerBitmap;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    /**
     * Holds the animators started by setValue so that a later call can cancel them.
     */
    private List<ValueAnimator> animators = new ArrayList<ValueAnimator>();
    private int value;

    static {
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
    }

    public PowerGaugeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerGaugeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadPointer();
    }

    private void loadPointer() {
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_gauge_point);
    }

    public PowerGaugeView(Context context) {
        this(context, null);
    }

    /**
     * True while any tracked animator is still running.
     */
    private boolean isAnimating() {
        for (int i = 0; i < animators.size(); i++){
            ValueAnimator va = animators.get(i);
            if (va.isRunning()) return true;
        }

        return false;
    }

    public void setValue(final int value){
        boolean up = false;
        int time = 0;
        int animateValue;
        int limitValue;
        int increase;

        limitValue = value;

        // A running animation stops here, without its settle step, so only the new one writes the
        // value.
        for (ValueAnimator running : animators) {
            running.removeAllListeners();
            running.cancel();
        }
        animators.clear();

        // Values outside the range are clamped, so 3000 animates toward 2200.
        if (value > MAX_VALUE){
            limitValue = MAX_VALUE;
        }else if (limitValue < MIN_VALUE){
            limitValue = MIN_VALUE;
        }

        // A target equal to the current value takes the downward branch: at 500, setValue(500)
        // dips to 490 and settles back to 500.
        if (limitValue > this.value) {
            animateValue = limitValue + 10;
            up = true;
        }else{
            animateValue = limitValue - 10;
            up = false;
        }

        final boolean rising = up;

        ValueAnimator overshootAnimator = ValueAnimator.ofInt(this.value, animateValue);
        time = 1000;

        // Longer moves take longer: from 0 to 1000, the overshoot to 1010 lasts 1000 + 150 = 1150
        // ms, then the settle to 1000 takes 600 ms.
        increase = (int)(Math.abs(limitValue - this.value) * 0.15f);
        time += increase;

        overshootAnimator.setInterpolator(new DecelerateInterpolator());
        overshootAnimator.setDuration(time);
        overshootAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PowerGaugeView.this.value = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        overshootAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starts from the value the overshoot ended on, so the settle lands exactly on the
                // clamped target.
                ValueAnimator settleAnimator = ValueAnimator.ofInt(PowerGaugeView.this.value, rising ? PowerGaugeView.this.value - 10 : PowerGaugeView.this.value + 10);
                settleAnimator.setInterpolator(new DecelerateInterpolator());
                settleAnimator.setDuration(600);
                settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        PowerGaugeView.this.value = (int) valueAnimator.getAnimatedValue();
                        invalidate();
                    }
                });


                // Tracked so that a new setValue can also cancel the settle.
                animators.add(settleAnimator);
                settleAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animators.add(overshootAnimator);
        overshootAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bottom image is drawn last so it covers the needle's pivot. Only the needle is
        // loaded here, so the top and bottom images are drawn only when present.
        if (topBitmap != null) drawTopBitmap(canvas, topBitmap);
        drawPointer(canvas, value);
        if (bottomBitmap != null) drawBottomBitmap(canvas, bottomBitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bitmaps' pixel memory when the view leaves the window.
        if (topBitmap != null) topBitmap.recycle();
        pointerBitmap.recycle();
        if (bottomBitmap != null) bottomBitmap.recycle();
    }

    private void drawTopBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.save();
        float currentX = (float) (getWidth() / 2.0 - bitmap.getWidth() / 2.0);

        canvas.drawBitmap(bitmap, currentX, 0, paint);
        canvas.restore();
    }

    private void drawBottomBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.save();
        float currentX = (float) (getWidth() / 2.0 - bitmap.getWidth() / 2.0);
        // Places the image so that its bottom edge sits one thirteenth of its height above the
        // view's bottom.
        float currentY = (float) (getHeight() - bitmap.getHeight() * 7.0f / 6.5);

        canvas.drawBitmap(bitmap, currentX, currentY, paint);
        canvas.restore();
    }

    private void drawPointer(Canvas canvas, double value) {
        canvas.save();
        // 0.0623 degrees per unit around a centre value of 1100: at 1100 the needle is upright, at
        // 0 it turns about 68.5 degrees counter-clockwise, and at 2200 about 68.5 degrees
        // clockwise.
        double angle = 0.0623;
        float x = (float)(getWidth() / 2.0);
        double offset = 1100;

        // 以底部中心为轴旋转指针
        canvas.rotate((float)((value - offset) * angle), x, getHeight());
        // The needle is centred horizontally, with its bottom edge one fourteenth of its height
        // above the view's bottom, so it swings around a pivot just below the image.
        canvas.drawBitmap(pointerBitmap, (float) (x - pointerBitmap.getWidth() / 2.0), (float) (getHeight() - pointerBitmap.getHeight() * 7.5 / 7.0), paint);
        canvas.restore();
    }
}
