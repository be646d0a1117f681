package com.talvefen.deluyi.heater.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.cloud.HeaterSimulation;
import testsupport.Idle;
import testsupport.PushConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerListActivityTest {
    /**
     * Tests in TimerActivityTest use this same heater through the static timers and heater
     * helpers.
     */
    static final String HEATER = "10000006A1B2C3D4E5F6";

    private TimerListActivity_ screen;
    private ListView list;

    @Before
    public void signIn() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    static Map<String, String> timers(String day) {
        return CloudStandIn.state().timers.computeIfAbsent(HEATER, k -> new LinkedHashMap<>())
                .computeIfAbsent(day, k -> new LinkedHashMap<>());
    }

    /**
     * Only the id is set; that is all the screens use to address the heater here.
     */
    static IotDevice heater() {
        IotDevice device = new IotDevice();
        device.setId(HEATER);
        return device;
    }

    /**
     * Waits until the adapter has the given number of rows, so the first load is done before the
     * test reads or acts.
     */
    private void open(int rows) {
        screen = Robolectric.buildActivity(TimerListActivity_.class, TimerListActivity_.createBuilder(
                RuntimeEnvironment.getApplication()).setIotDevice(heater()).get()).setup().get();
        list = screen.findViewById(R.id.timerLV);
        Idle.until(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * Joins the time range, temperature and switch of a row, so one assertion covers all three.
     */
    private String row(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_temp)).getText()
                + " " + ((CheckBox) row.findViewById(R.id.timer_swtich)).isChecked();
    }

    /**
     * A touch sequence: down, a move 40 pixels down, a move to toY, then up, which the
     * pull-to-refresh view takes as a pull.
     */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, fromY + 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void eachDaysTabShowsItsTimersAndReloadsOnPullAndOnTheHeatersReport() throws Exception {
        // Day "7" is the tab shown first and day "1" belongs to the tab labelled "一"; the leading
        // "0" of the day-1 timer shows as switched off.
        timers("7").put("2", "10800120020");
        timers("1").put("1", "00900100025");
        open(1);
        assertEquals("08:00~12:00 20℃ true", row(0));

        ViewGroup tabs = screen.findViewById(R.id.week_tablayou);
        assertEquals("一", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // The row text is checked as well as the count, since the old tab's single row would also
        // give a count of 1.
        Idle.until(() -> list.getAdapter().getCount() == 1 && row(0).startsWith("09:00"));
        assertEquals("09:00~10:00 25℃ false", row(0));

        timers("1").put("3", "11800190030");
        drag(screen.findViewById(R.id.timerRefreshV), 10, 400);
        Idle.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("18:00~19:00 30℃ true", row(1));

        // Waits for the screen's push connection first, so the heater's report below reaches it.
        PushConnection.await(() -> screen.pushService);
        timers("1").remove("3");
        // The report alone makes the screen reload, and the removed timer disappears.
        HeaterSimulation.timersChanged(HEATER);
        Idle.until(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void addOpensTheEditorWithTheSmallestFreeIdUntilSixExist() {
        timers("7").put("1", "10800090020");
        timers("7").put("2", "10900100020");
        // Ids 1, 2 and 4 are taken, so the smallest free id is 3.
        timers("7").put("4", "11000110020");
        open(3);
        screen.findViewById(R.id.rightBtn).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimerActivity_.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("groupId", 0));
        assertEquals("7", editor.getStringExtra("type"));
        assertEquals(HEATER, ((IotDevice) editor.getSerializableExtra("mIotDevice")).getId());

        // Adds ids 3, 5 and 6, giving six timers, the limit.
        for (String id : new String[]{"3", "5", "6"}) timers("7").put(id, "11" + id + "0011" + id + "3020");
        open(6);
        screen.findViewById(R.id.rightBtn).performClick();
        // At six timers no editor is started; a toast says the limit is reached.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.group_limit), ShadowToast.getTextOfLatestToast());
    }

    private View menuItem(int index) {
        // The first row's child 1 holds the row menu: the edit item at index 0 and delete at index
        // 1.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        return ((ViewGroup) row.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void editOpensTheEditorWithTheTimerAndDeleteRemovesItAfterConfirming() {
        timers("7").put("2", "10800120020");
        open(1);
        menuItem(0).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, editor.getIntExtra("groupId", 0));
        // Opens the editor with the intent the list started, so it receives the same timer id and
        // device.
        TimerActivity_ edit = TimerActivityTest.open(editor);
        assertTrue(((CheckBox) edit.findViewById(R.id.timerSwitch)).isChecked());
        // The editor shows the stored timer: switch on, 08:00 to 12:00, at 20.
        assertEquals("0800-1200 20", edit.timerView.getStartTime() + "-" + edit.timerView.getEndTime() + " " + edit.numberPicker.getContentByCurrValue());
        // The day's timers have to be loaded before saving, since the save checks for overlaps.
        Idle.until(() -> edit.timerList.size() == 1);
        TimerActivityTest.wheel(edit, R.id.numberPicker, "22");
        edit.findViewById(R.id.dingshiOK).performClick();
        Idle.until(edit::isFinishing);
        // Only the temperature digits change, from 20 to 22.
        assertEquals("10800120022", timers("7").get("2"));

        menuItem(1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.confirm_delete), shadowOf(confirm).getMessage().toString());
        // Deletes only after the confirmation's positive button; the list then reloads empty.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> list.getAdapter().getCount() == 0);
        assertTrue(timers("7").isEmpty());
    }

    @Test
    public void aFailedPullStopsAndCanBeRepeated() {
        open(0);
        // The signed-in account's bindings; removing the heater makes the cloud refuse the timer
        // load.
        Map<String, String> bound = CloudStandIn.state().bindings.values().iterator().next();
        bound.remove(HEATER);
        PullToRefreshView pull = screen.findViewById(R.id.timerRefreshV);
        drag(pull, 10, 400);
        // The pull has started refreshing; the wait below shows it stops again after the refused
        // load.
        assertTrue(pull.isRefreshing());
        Idle.until(() -> !pull.isRefreshing());
        // Restoring the binding and adding a timer lets a second pull load one row, so a failed
        // pull doesn't block the next.
        bound.put(HEATER, "0");
        timers("7").put("1", "10800090020");
        drag(pull, 10, 400);
        Idle.until(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void theSwitchSavesTheTimerWithItsNewFirstCharacter() {
        timers("7").put("2", "10800120020");
        open(1);
        CheckBox enable = list.getChildAt(0).findViewById(R.id.timer_swtich);
        // The checkbox is marked pressed before the click, as a real touch would leave it.
        enable.setPressed(true);
        enable.performClick();
        // The whole string is saved with only its first character changed from "1" to "0".
        Idle.until(() -> "00800120020".equals(timers("7").get("2")));
        // The row then shows the switch off after the list reloads.
        Idle.until(() -> row(0).equals("08:00~12:00 20℃ false"));
    }
}
