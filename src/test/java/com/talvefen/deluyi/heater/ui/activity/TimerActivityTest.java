package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.talvefen.deluyi.heater.graphene.R;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static com.talvefen.deluyi.heater.ui.activity.TimerListActivityTest.heater;
import static com.talvefen.deluyi.heater.ui.activity.TimerListActivityTest.timers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    @Before
    public void signIn() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    /**
     * The editor loads that day's existing timers to check overlaps; waiting for timerList to
     * exist makes sure that load has been answered before the test goes on.
     */
    static TimerActivity_ open(Intent intent) {
        TimerActivity_ screen = Robolectric.buildActivity(TimerActivity_.class, intent).setup().get();
        Idle.until(() -> screen.timerList != null);
        return screen;
    }

    static void wheel(Activity screen, int id, String value) {
        NumberPickerView picker = screen.findViewById(id);
        // Sets values from 0 upward until the wheel shows the wanted text, so the text must be one
        // of the wheel's entries.
        for (int i = 0; !value.equals(picker.getContentByCurrValue()); i++) picker.setValue(i);
    }

    /** Sets start and end (HHmm) on the four wheels. */
    static void range(Activity screen, String start, String end) {
        // Start and end are HHmm, e.g. "0805" sets hour "08" and minute "05".
        wheel(screen, R.id.hourPicker, start.substring(0, 2));
        wheel(screen, R.id.minPicker, start.substring(2));
        wheel(screen, R.id.hourPicker_end, end.substring(0, 2));
        wheel(screen, R.id.minPicker_end, end.substring(2));
    }

    private TimerActivity_ openNew(int id) {
        // Opens the editor for a new timer with this id on day "7" of the test heater.
        return open(TimerActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .type("7").putTimerId(id).putIotDevice(heater()).get());
    }

    @Test
    public void savesTheTimerAsElevenCharactersAndCloses() {
        TimerActivity_ screen = openNew(3);
        ((CheckBox) screen.findViewById(R.id.timerSwitch)).performClick();
        range(screen, "0805", "1230");
        wheel(screen, R.id.numberPicker, "6");
        screen.findViewById(R.id.dingshiOK).performClick();
        Idle.until(screen::isFinishing);
        // Saved under the timer id as key within day "7": on, 08:05 to 12:30 at 6.
        assertEquals("10805123006", timers("7").get("3"));
    }

    @Test
    public void refusesAnEndNotAfterTheStartAndARangeThatOverlapsAnother() {
        // The existing timer runs from 09:00 to 10:00.
        timers("7").put("1", "10900100020");
        TimerActivity_ screen = openNew(2);
        // Waits until the existing timer has been loaded, since the overlap check uses it.
        Idle.until(() -> screen.timerList.size() == 1);
        // An empty range is refused as an error; one inside 09:00-10:00 and one covering it are
        // refused as overlapping.
        String[][] refused = {{"1000", "1000"}, {"0930", "0945"}, {"0800", "1100"}};
        int[] messages = {R.string.dingshi_error, R.string.dingshi_hasadd, R.string.dingshi_hasadd};
        for (int i = 0; i < refused.length; i++) {
            range(screen, refused[i][0], refused[i][1]);
            // Cleared so the check below reads the toast from this click only.
            ShadowToast.reset();
            screen.findViewById(R.id.dingshiOK).performClick();
            assertEquals(refused[i][0] + "-" + refused[i][1], screen.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.dingshiCancel).performClick();
        assertTrue(screen.isFinishing());
        // Nothing refused was saved and cancelling saves nothing, so only the existing timer
        // remains.
        assertEquals(1, timers("7").size());
    }
}
