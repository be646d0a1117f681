/*
 * Robolectric tests of the demo screen whose buttons call the cloud, device list, push service and
 * other screens directly. Each test resets the cloud and opens the screen; awaitToast waits for an
 * exact toast text. The account test chains login, password change, avatar upload and avatar load,
 * each step relying on the previous one. Other tests cover device-list logging, push start before
 * and after the service binds, two screen-opening buttons and Demo2Activity's device id.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import launcher.StartApp;
import lib.iot.core.config.AppFlags;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import standin.cloud.HeaterSimulation;
import testsupport.Idle;
import testsupport.PushConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    /**
     * HEATER is the device id expected in the device list and in push reports for the signed-in
     * account.
     */
    static final String HEATER = "10000006A1B2C3D4E5F6";

    DemoActivity activity;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        activity = Robolectric.buildActivity(DemoActivity_.class,
                DemoActivity_.createIntentBuilder(RuntimeEnvironment.getApplication()).get()).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        Idle.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Log in (toast with the token), change the password to the one typed, upload the avatar file that the run
     * supplies at the demo's path, and load it into the avatar view.
     */
    @Test
    public void accountButtonsReachTheCloud() throws Exception {
        // The account is kept so later steps can read its fields directly as the cloud updates
        // them.
        CloudState.Account account = CloudStandIn.state().addAccount("13800000000", "654321");
        ((EditText) activity.findViewById(R.id.userId)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.passwd)).setText("654321");
        click(R.id.login);
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The success toast is a fixed prefix followed by the token, and the cloud's token map
        // must link that token to the account.
        String token = ShadowToast.getTextOfLatestToast().substring("登录成功".length());
        assertEquals(account.id, CloudStandIn.state().tokens.get(token));

        ((EditText) activity.findViewById(R.id.newPasswd)).setText("777777");
        click(R.id.changpwd);
        // The wait polls the same account object the cloud updates, so it ends as soon as the
        // change is stored.
        Idle.until(() -> "777777".equals(account.password));

        File file = new File("/sdcard/dd.png");
        // madeFolder records whether this test created the folder, so the cleanup deletes it only
        // in that case.
        boolean madeFolder = file.getParentFile().mkdirs();
        // A 12 by 10 image is written; its width of 12 later proves the avatar shown is this
        // upload and not the layout's picture.
        ImageIO.write(new BufferedImage(12, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        try {
            click(R.id.upload);
            awaitToast("ok");
            // The cloud must hold exactly the bytes of the file on disk.
            assertArrayEquals(Files.readAllBytes(file.toPath()),
                    CloudStandIn.state().files.values().iterator().next());
        } finally {
            file.delete();
            if (madeFolder) file.getParentFile().delete();
        }

        click(R.id.getUserInfo);
        NetworkImageView avatar = activity.findViewById(R.id.userAvatar);
        Idle.until(() -> {
            // The image loader hands on its replies in batches, 100 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Until it arrives, the picture the layout gives stays.
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 12;
        });
    }

    /** The device list is logged device by device. */
    @Test
    public void deviceListIsLogged() {
        StartApp.signIn("13800000000", "123456");
        // Logging is switched on first, or no device-list lines would reach the heater tag.
        AppFlags.logEnabled = true;
        click(R.id.listDevice);
        Idle.until(() -> ShadowLog.getLogsForTag("heater").stream().anyMatch(log -> log.msg.contains(HEATER)));
    }

    /** Push start before the service is bound does nothing. */
    @Test
    public void pushStartBeforeTheBindDoesNothing() {
        // Only create() runs, so the push service is not yet bound; the click must simply not
        // throw.
        DemoActivity early = Robolectric.buildActivity(DemoActivity_.class,
                DemoActivity_.createIntentBuilder(RuntimeEnvironment.getApplication()).get()).create().get();
        assertNull(early.pushService);
        early.findViewById(R.id.pushStart).performClick();
    }

    /** Push start: connected, then a heater's report; push stop: closed. */
    @Test
    public void pushServiceCallsBack() throws Exception {
        StartApp.signIn("13800000000", "123456");
        // PushConnection.await waits until the screen's pushService field has been set before push
        // start is clicked.
        PushConnection.await(() -> activity.pushService);
        click(R.id.pushStart);
        awaitToast("onConnected");
        // Taking the heater offline makes the push service report it, and the toast carries the
        // id, state and two numbers.
        HeaterSimulation.setOnline(HEATER, false);
        awaitToast(HEATER + ",online,-1,0");
        click(R.id.pushStop);
        awaitToast("onClose");
    }

    /** Register and the Wi-Fi list open their screens. */
    @Test
    public void registerAndWifiListOpenTheirScreens() {
        click(R.id.register);
        assertEquals(RegisterChooseActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.deviceControlAdd);
        assertEquals(ScanWifiAPListActiivty_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Demo2Activity shows the device id it was started with. */
    @Test
    public void demo2ShowsTheDeviceIdItWasStartedWith() {
        Demo2Activity demo2 = Robolectric.buildActivity(Demo2Activity_.class, Demo2Activity_
                .builder(RuntimeEnvironment.getApplication()).setDeviceId(HEATER).get()).setup().get();
        assertEquals(HEATER, ((EditText) demo2.findViewById(R.id.userId)).getText().toString());
    }
}
