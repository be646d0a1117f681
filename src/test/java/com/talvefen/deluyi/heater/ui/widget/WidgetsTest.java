/*
 * Robolectric tests, run with native graphics, build widgets with only a context and check what
 * they draw, show and keep. draw lays a view out at 20x20 and renders it into a bitmap, so a pixel
 * colour can be read. frames advances the main looper 16 ms at a time, so animations step the way
 * they would on a device.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The widgets built in code with a context alone, and the rules they keep while in use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view) {
        // A view built in code has no size until it is laid out; with 20x20, pixel (10,10) is the
        // centre.
        view.layout(0, 0, 20, 20);
        Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    private static void frames(int count) {
        // Each step moves the looper clock 16 ms and runs what falls due in that time, about one
        // frame at 60 Hz; for example, frames(3) covers 48 ms.
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void aCircleImageBuiltInCodeShowsAPictureAndASizelessShape() {
        CircleNetworkImageView image = new CircleNetworkImageView(context);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        image.setImageBitmap(red);
        // The 10x10 red bitmap must cover the centre of the 20x20 view.
        assertEquals(Color.RED, draw(image).getPixel(10, 10));

        // A GradientDrawable has no intrinsic size; the view must still fill its centre with the
        // blue colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.BLUE);
        image.setImageDrawable(shape);
        assertEquals(Color.BLUE, draw(image).getPixel(10, 10));
    }

    @Test
    public void aRowBuiltInCodeHasNoIcon() {
        CommonItemView row = CommonItemView_.build(context);
        // Without layout attributes the row's icon is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.userItemImage).getVisibility());
    }

    @Test
    public void aGaugeBuiltInCodeDrawsAndSettlesOnTheLastValueSet() {
        PowerGaugeView gauge = new PowerGaugeView(context);
        // Drawn once first, so the gauge has a size before any animation starts.
        draw(gauge);
        // Frames come as the clock moves, as on a device, so the two animations overlap.
        ShadowChoreographer.setPaused(true);
        gauge.setValue(2200);
        frames(3);
        // The second value arrives 48 ms into the animation toward 2200. The 300 frames, about 4.8
        // s, give the overlapping animations time to end.
        gauge.setValue(200);
        frames(300);
        // Reads the gauge's private field "value", since the settled value is checked there.
        assertEquals(200, (int) ReflectionHelpers.getField(gauge, "value"));
    }

    @Test
    public void aTimerShowingOneDayShowsJustTheOtherDayItIsGiven() {
        TimerView timer = TimerView_.create(context, null);
        timer.setWeekDays(new boolean[]{true, true, false, false, false, false, false, false});
        boolean[] otherDay = {true, false, false, false, false, false, false, true};
        // The second array replaces the first, and getWeekDays must return exactly its contents
        // with nothing kept from the first.
        timer.setWeekDays(otherDay);
        assertArrayEquals(otherDay, timer.getWeekDays());
    }
}
