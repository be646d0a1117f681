/*
 * Drives the heater control screen end to end under Robolectric against the heater held in
 * CloudStandIn's state. Each test signs in and writes the heater's comma-separated status string
 * s00. It then opens the screen from the first device-list tile and works its controls. A command
 * is checked by waiting until the matching s00 field changes in the cloud state, and the screen's
 * reaction by waiting on its views, so every step runs through the app's own request path. Pickers
 * run as separate activities whose result is handed back by hand. Error and offline reports come
 * from HeaterSimulation once the screen's push connection is up.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import androidx.appcompat.app.AlertDialog;

import app.util.DateUtils;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import app.util.SocketPrefs;
import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import standin.cloud.HeaterSimulation;
import testsupport.Idle;
import testsupport.PushConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heater's control screen, opened from the device list, against the stand-in's simulated heater. */
@RunWith(RobolectricTestRunner.class)
public class HeaterActivityTest {
    /**
     * Id of a heater already present after CloudStandIn.reset(); signIn looks it up in
     * state().devices, so it must match a seeded device.
     */
    private static final String HEATER = "10000006A1B2C3D4E5F6";
    /**
     * Read when the test instance is built, before any test changes the JVM-wide default zone, so
     * restoreZone can put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Live device record in the cloud state: writing s00 sets what the app will read, and reading
     * it shows which commands reached the heater.
     */
    private CloudState.Device heater;
    private HeaterActivity_ screen;

    /**
     * Starting and then resetting gives every test the same seeded accounts, devices and empty
     * weather and timers, whatever an earlier test changed.
     */
    @Before
    public void signIn() {
        CloudStandIn.start();
        CloudStandIn.reset();
        // Signs in with a seeded account so the device list can load that account's heaters.
        StartApp.signIn("13800000000", "123456");
        heater = CloudStandIn.state().devices.get(HEATER);
    }

    @After
    public void restoreZone() {
        // The default time zone is global to the JVM; without this, the noon zone set by one test
        // would shift the clock for every later test.
        TimeZone.setDefault(zone);
    }

    /** Opens the heater from the device list; its status is asked 1 s after the screen resumes. */
    private void open(String s00) throws Exception {
        // Set before the list loads, so the first status the screen asks for is exactly this
        // string.
        heater.s00 = s00;
        Activity list = StartApp.land();
        GridView grid = list.findViewById(R.id.smart_device_list);
        // Builds a fresh view for position 0 and clicks it; the tile's listener starts the control
        // screen with the device in its intent.
        grid.getAdapter().getView(0, null, grid).performClick();
        // The screen is built from the intent the list started, so it receives the same device
        // extras as in the running app.
        screen = Robolectric.buildActivity(HeaterActivity_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Advances the main looper's virtual clock so the delayed status request fires; without it
        // the wait below would never be met.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The set-temperature view stays empty until a status reply is shown, so a non-empty text
        // means the heater's state is on screen.
        Idle.until(() -> text(R.id.setTempTV).length() > 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int drawable(int id, int side) {
        // side follows getCompoundDrawables order (0 left, 1 top, 2 right, 3 bottom); the result
        // is the resource id the drawable was inflated from.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[side]).getCreatedFromResId();
    }

    private void click(int id) {
        // Clears earlier toasts so getTextOfLatestToast reports only what this click caused, or
        // null if it showed none.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    private void clickAndWait(int id, int field, String value) {
        click(id);
        // field is a zero-based index into s00; for example clickAndWait(tv_power, 0, "1") returns
        // once "0,1,1,..." has become "1,1,1,...", proving the command reached the heater.
        Idle.until(() -> heater.s00.split(",")[field].equals(value));
    }

    @Test
    public void opensWithTheHeatersStatusTheWeatherAndTodaysTimers() throws Exception {
        // It is 12:00 on the screen's clock.
        long sinceMidnight = System.currentTimeMillis() % 86400000L;
        // Picks an offset that makes local time exactly noon. For example, 15:00 UTC gives
        // sinceMidnight 54000000 and an offset of (43200000 - 54000000) % 86400000 = -10800000,
        // and 15:00 - 3 h = 12:00. Java's % keeps the sign, so the offset stays within ±12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) ((43200000L - sinceMidnight) % 86400000L), "noon"));
        JSONObject weather = new JSONObject();
        weather.put("city_name", "杭州");
        weather.put("temperature_current", "12℃");
        weather.put("weather", "多云");
        weather.put("humidity", "60%");
        weather.put("quality", "良");
        CloudStandIn.state().weather = weather;
        Map<String, String> today = new LinkedHashMap<>();
        today.put("1", "10800090020");
        today.put("2", "11100130022");
        today.put("3", "11400150024");
        today.put("4", "11600170025");
        // Timers are keyed by today's weekday number, so the screen treats these four as today's
        // list.
        CloudStandIn.state().timers.put(HEATER, Map.of(String.valueOf(DateUtils.currentWeekdayNumber()), today));

        // Per the assertions: field 0 "1" shows power on, field 3 "0" child lock off, field 4 "26"
        // the set temperature, field 1 "3" the high gear, field 2 "4" mode4, field 5 "2" fixed
        // frequency, and field 6 "0123" the consumption "12.3".
        open("1,3,4,0,26,2,0123");
        // Weather and timers come by separate requests from the status, so the test waits for both
        // the city and the appointment row.
        Idle.until(() -> text(R.id.tv_city).length() > 0 && screen.findViewById(R.id.ll_appoint_timer).isShown());

        assertEquals("客厅取暖器", text(R.id.headerTV));
        assertTrue(screen.findViewById(R.id.tv_power).isActivated());
        assertFalse(screen.findViewById(R.id.tv_childlock).isActivated());
        assertEquals("26", text(R.id.setTempTV));
        assertEquals("12.3", text(R.id.tv_powerConsumption));
        assertEquals(screen.getString(R.string.fixed_frequency), text(R.id.tv_frequency));
        assertEquals(screen.getString(R.string.high), text(R.id.tv_gear_position));
        // Index 1 is the top drawable; the weather icon below is checked on the left, index 0.
        assertEquals(R.drawable.icon_gear_high, drawable(R.id.tv_gear_position, 1));
        assertEquals(screen.getString(R.string.mode4), text(R.id.tv_mode));
        assertEquals(R.drawable.icon_mode_04, drawable(R.id.tv_mode, 1));
        assertEquals("杭州", text(R.id.tv_city));
        assertEquals("12℃", text(R.id.tv_temperature_current));
        assertEquals(R.drawable.duoyun, drawable(R.id.tv_weather, 0));
        assertEquals("相对湿度：60%", text(R.id.tv_humidity));
        assertEquals("空气质量：良", text(R.id.tv_quality));
        // With the clock at noon, the 11:00~13:00 timer is the one running and the 14:00~15:00
        // timer is the next one, shown as the appointment.
        assertTrue(screen.findViewById(R.id.ll_current_timer).isShown());
        assertEquals("11:00~13:00", text(R.id.current_timer_time));
        assertEquals("22℃", text(R.id.current_timer_temp));
        assertEquals("14:00~15:00", text(R.id.appoint_timer_time));
        assertEquals("24℃", text(R.id.appoint_timer_temp));
    }

    @Test
    public void powerTurnsTheHeaterOnAndOff() throws Exception {
        open("0,1,1,0,20,0,0000");

        // Each press flips field 0. The view is awaited separately because it changes only after
        // the next status reply, not on the click itself.
        clickAndWait(R.id.tv_power, 0, "1");
        Idle.until(() -> screen.findViewById(R.id.tv_power).isActivated());
        clickAndWait(R.id.tv_power, 0, "0");
        Idle.until(() -> !screen.findViewById(R.id.tv_power).isActivated());
    }

    @Test
    public void childLockRefusesTheOtherControlsUntilItIsOff() throws Exception {
        open("1,1,1,0,20,0,0000");

        // Turning the lock on must work while every other control is refused.
        clickAndWait(R.id.tv_childlock, 3, "1");
        Idle.until(() -> screen.findViewById(R.id.tv_childlock).isActivated());
        ImageButton lockIcon = screen.findViewById(R.id.lockBtn);
        assertEquals(R.drawable.icon_childlock_on, shadowOf(lockIcon.getDrawable()).getCreatedFromResId());
        // For each control: the lock toast appears and no screen starts, so the timer row opens
        // nothing either.
        for (int control : new int[]{R.id.tv_power, R.id.tv_mode, R.id.tv_frequency, R.id.tv_temp, R.id.tv_gear_position, R.id.tv_timer}) {
            click(control);
            assertEquals(screen.getString(R.string.childlock_on), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // Only field 3 differs from the opening string, proving that none of the refused clicks
        // sent a command.
        assertEquals("1,1,1,1,20,0,0000", heater.s00);
        clickAndWait(R.id.tv_childlock, 3, "0");
        Idle.until(() -> !screen.findViewById(R.id.tv_childlock).isActivated());
    }

    @Test
    public void frequencyTogglesAndIsRefusedWhileOff() throws Exception {
        open("0,1,1,0,20,0,0000");

        // While field 0 is "0" the frequency control is refused before any command is sent.
        click(R.id.tv_frequency);
        assertEquals(screen.getString(R.string.power_on_please), ShadowToast.getTextOfLatestToast());
        clickAndWait(R.id.tv_power, 0, "1");
        Idle.until(() -> screen.findViewById(R.id.tv_power).isActivated());
        // Field 5 toggles: "2" is shown as fixed frequency, and "1" as frequency conversion.
        clickAndWait(R.id.tv_frequency, 5, "2");
        Idle.until(() -> text(R.id.tv_frequency).equals(screen.getString(R.string.fixed_frequency)));
        clickAndWait(R.id.tv_frequency, 5, "1");
        Idle.until(() -> text(R.id.tv_frequency).equals(screen.getString(R.string.frequency_conversion)));
    }

    /** Clicks a row, picks an entry in the picker screen it opens, and hands the result back. */
    private void pick(int row, Class<? extends Activity> pickerClass, int index, String opensAt) {
        click(row);
        // Takes the intent the row started for a result; the same intent is used below to route
        // the reply.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(pickerClass, intent).setup().get();
        NumberPickerView wheel = picker.findViewById(R.id.numberPicker);
        // opensAt checks that the wheel starts at the heater's current value; null skips that
        // check.
        if (opensAt != null) assertEquals(opensAt, wheel.getContentByCurrValue());
        wheel.setValue(index);
        picker.findViewById(R.id.sure).performClick();
        // Delivers the picker's result code and data to the control screen's onActivityResult, as
        // returning from the picker would.
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void temperaturePickerOpensAtTheHeatersValueAndSetsIt() throws Exception {
        // Field 4 "08" opens the wheel at "8"; wheel value 21 must send "26", leaving every other
        // field unchanged.
        open("1,1,1,0,08,0,0000");

        pick(R.id.tv_temp, TemperatureSetActivity_.class, 21, "8");
        Idle.until(() -> heater.s00.equals("1,1,1,0,26,0,0000"));
        Idle.until(() -> text(R.id.setTempTV).equals("26"));
    }

    @Test
    public void modePickerSetsTheHeatersModeAndIcon() throws Exception {
        open("1,1,1,0,20,0,0000");

        // Wheel value 4 ends as mode "5" in field 2, with the mode5 text and icon.
        pick(R.id.tv_mode, ModeSetActivity_.class, 4, null);
        Idle.until(() -> heater.s00.split(",")[2].equals("5"));
        Idle.until(() -> text(R.id.tv_mode).equals(screen.getString(R.string.mode5)));
        assertEquals(R.drawable.icon_mode_05, drawable(R.id.tv_mode, 1));
    }

    @Test
    public void gearPickerSetsTheHeatersGearAndIcon() throws Exception {
        open("1,1,1,0,20,0,0000");

        // Wheel value 1 ends as gear "2" in field 1, shown as medium with its icon.
        pick(R.id.tv_gear_position, GearPositionSetActivity_.class, 1, null);
        Idle.until(() -> heater.s00.split(",")[1].equals("2"));
        Idle.until(() -> text(R.id.tv_gear_position).equals(screen.getString(R.string.medium)));
        assertEquals(R.drawable.icon_gear_medium, drawable(R.id.tv_gear_position, 1));
    }

    @Test
    public void rowsOpenConsumptionTimersAndRecordsAndConsumptionIsRefusedWhileOff() throws Exception {
        open("0,1,1,0,20,0,0000");

        // With power off, the consumption row shows the power-on toast and starts nothing.
        click(R.id.tv_power_consumption);
        assertEquals(screen.getString(R.string.power_on_please), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        clickAndWait(R.id.tv_power, 0, "1");
        Idle.until(() -> screen.findViewById(R.id.tv_power).isActivated());
        List<String> opened = new ArrayList<>();
        // Once the heater is on, each row starts its screen with the heater passed as a
        // serializable "mIotDevice" extra; the list keeps the order they opened in.
        for (int row : new int[]{R.id.tv_power_consumption, R.id.tv_timer, R.id.recordBtn}) {
            click(row);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(HEATER, ((IotDevice) started.getSerializableExtra("mIotDevice")).getId());
            opened.add(started.getComponent().getClassName());
        }
        assertEquals(List.of(PowerConsumptionActivity_.class.getName(), TimerListActivity_.class.getName(),
                RecordActivity_.class.getName()), opened);
    }

    @Test
    public void errorReportsShowTheirTextAndOfflineClosesTheScreen() throws Exception {
        open("1,1,1,0,20,0,0000");
        // Push reports only reach the screen once its push service is connected; a report sent
        // earlier would not be seen.
        PushConnection.await(() -> screen.pushService);

        // Error code 2 shows entry 1 of the error string array in a dialog.
        HeaterSimulation.reportError(HEATER, 2);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(screen.getResources().getStringArray(R.array.error)[1], ((TextView) error.findViewById(R.id.error)).getText().toString());
        // An unlisted code, 9, replaces the text in the same dialog with the unknown-error string,
        // and code 0 closes it.
        HeaterSimulation.reportError(HEATER, 9);
        Idle.until(() -> ((TextView) error.findViewById(R.id.error)).getText().toString().equals(screen.getString(R.string.unknow_error)));
        HeaterSimulation.reportError(HEATER, 0);
        Idle.until(() -> !error.isShowing());

        HeaterSimulation.setOnline(HEATER, false);
        // The offline notice is a new dialog, distinct from the error dialog, so the wait requires
        // a different latest dialog.
        Idle.until(() -> ShadowDialog.getLatestDialog() != error && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        // Coming back online hides the offline dialog, and going offline again shows the same
        // dialog object.
        HeaterSimulation.setOnline(HEATER, true);
        Idle.until(() -> !offline.isShowing());
        HeaterSimulation.setOnline(HEATER, false);
        Idle.until(offline::isShowing);
        // Confirming the offline dialog closes the control screen.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(screen::isFinishing);
    }

    @Test
    public void buttonsPlayTheAlertAndVibrateAsThePreferencesSay() throws Exception {
        // Gives every data source an empty media info so the alert player can load its sound under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Both preferences are off before the screen opens, so the first press must be silent and
        // still.
        SocketPrefs.setMusicOn(RuntimeEnvironment.getApplication(), false);
        SocketPrefs.setVibrationOn(RuntimeEnvironment.getApplication(), false);
        open("1,1,1,0,20,0,0000");
        ShadowVibrator vibrator = shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));

        // The child-lock button serves here only as a button that sounds; what it does to the
        // heater is not checked.
        click(R.id.tv_childlock);
        assertFalse(screen.alertPlayer.isPlaying());
        assertFalse(vibrator.isVibrating());
        // The preferences are read on each press, so turning them on after opening affects the
        // next click.
        SocketPrefs.setMusicOn(screen, true);
        SocketPrefs.setVibrationOn(screen, true);
        click(R.id.tv_childlock);
        assertTrue(screen.alertPlayer.isPlaying());
        // With vibration on, a press vibrates for 100 ms.
        assertEquals(100, vibrator.getMilliseconds());
    }
}
