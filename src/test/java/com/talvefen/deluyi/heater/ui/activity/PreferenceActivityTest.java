/*
 * Checks that turning vibration off on the preference screen is stored and that a heater alert
 * then only makes sound. The order is fixed: toggle on a first screen, confirm on a second fresh
 * screen, then sign in and trigger an alert on the heater screen. Because the last step reads the
 * stored setting, it must come after the toggle.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.CheckBox;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import launcher.StartApp;
import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CheckBox box(Activity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.itemSwitch);
    }

    @Test
    public void aSwitchedOffVibrationStaysOffAndTheHeatersAlertOnlySounds() {
        Activity screen = Robolectric.buildActivity(PreferenceActivity_.class, PreferenceActivity_.intentBuilder(context).get()).setup().get();
        // Vibration starts checked, so a single click turns it off.
        assertTrue(box(screen, R.id.switchVibration).isChecked());
        box(screen, R.id.switchVibration).performClick();

        // A new activity instance reads the stored preference, so the unchecked box shows the
        // click was saved and not only drawn.
        Activity again = Robolectric.buildActivity(PreferenceActivity_.class, PreferenceActivity_.intentBuilder(context).get()).setup().get();
        assertFalse(box(again, R.id.switchVibration).isChecked());
        assertTrue(box(again, R.id.switchMusic).isChecked());

        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        // Giving every source default media info lets the shadow MediaPlayer prepare the alert
        // sound, so isPlaying can become true.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        IotDevice device = new IotDevice();
        device.setId("10000006A1B2C3D4E5F6");
        device.setS00("0,1,1,0,00,0,0000");
        // A locally built device with this id and status is handed to the heater screen; tapping
        // the child-lock control is what raises the alert checked below.
        HeaterActivity_ heater = Robolectric.buildActivity(HeaterActivity_.class, HeaterActivity_.intentBuilder(context).iotDevice(device).get()).setup().get();
        heater.findViewById(R.id.tv_childlock).performClick();

        assertTrue(heater.alertPlayer.isPlaying());
        // The shadow vibrator must report nothing running, because the sound played while
        // vibration stayed off.
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
