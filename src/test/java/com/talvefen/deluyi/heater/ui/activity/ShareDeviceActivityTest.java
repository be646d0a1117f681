package com.talvefen.deluyi.heater.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import testsupport.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDeviceActivityTest {
    static final String HEATER = "10000006A1B2C3D4E5F6";

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
    }

    /**
     * Builds and sets up the share screen for HEATER; the share code request starts during setup.
     */
    private static ShareDeviceActivity open() {
        return Robolectric.buildActivity(ShareDeviceActivity_.class,
                ShareDeviceActivity_.intent(RuntimeEnvironment.getApplication()).deviceId(HEATER).get()).setup().get();
    }

    /**
     * The screen shows the device's share code as a QR code, and refresh shows a new one. (Under
     * Robolectric the first code comes before the layout, is drawn small and scaled up by a canvas
     * that draws nothing; the refreshed code is drawn at the view's size and decoded.)
     */
    @Test
    public void showsTheDevicesShareCodeAsAQrCode() throws Exception {
        ShareDeviceActivity activity = open();
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        // Waits for the first QR image, which is only drawn after the cloud answers with a code.
        Idle.until(() -> qr.getDrawable() != null);
        assertTrue(CloudStandIn.state().shareCodes.containsValue(HEATER));
        String first = CloudStandIn.state().shareCodes.keySet().iterator().next();

        String code = refreshedCode(activity);
        // The refresh has to ask for a new code rather than draw the old one again, and the new
        // one still maps to HEATER.
        assertNotEquals(first, code);
        assertEquals(HEATER, CloudStandIn.state().shareCodes.get(code));

        activity.findViewById(R.id.tv_share_tip).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip dialog's message view is the platform's android.R.id.message, holding the share
        // explanation string.
        assertEquals(activity.getString(R.string.share_devices_des), ((TextView) tip.findViewById(android.R.id.message)).getText().toString());

        activity.findViewById(R.id.bt_share_devices_manager).performClick();
        assertEquals(MyShareDevicesActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Another account scans the shown code on its device list: the heater is shared to it and marked so. */
    @Test
    public void anotherAccountScansTheCodeAndSeesTheDeviceAsShared() throws Exception {
        // The owner's screen creates the code, and the decoded text is what the other account will
        // scan.
        String code = refreshedCode(open());

        CloudState.Account other = CloudStandIn.state().addAccount("13900000000", "654321");
        StartApp.signIn("13900000000", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.builder(RuntimeEnvironment.getApplication()).get()).setup().get();
        // Switches to the devices tab; executePendingTransactions puts its fragment in place
        // before it is looked up by tag.
        main.findViewById(R.id.devices).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The tab's first load is answered before the scan, so its empty list can't come last.
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Camera permission is granted before the scan button is tapped, so the tab starts the
        // capture screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View tab = main.getSupportFragmentManager().findFragmentByTag("mDevicesFragment").getView();
        tab.findViewById(R.id.leftBtn).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Stands in for the capture screen returning the decoded code under the "BAR_CODE" extra.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("BAR_CODE", code));

        ListView list = tab.findViewById(R.id.deviceListView);
        // Waits for a data row beyond the header views, which only comes once the reload after the
        // share has been answered.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // "1" is the binding value of a shared device, where the owner's binding is "0".
        assertEquals("1", CloudStandIn.state().binding(other, HEATER));
        // The row is made by the adapter for the first position after the headers, so the header
        // views are skipped.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(main.getString(R.string.share), ((TextView) row.findViewById(R.id.tv_corner)).getText().toString());
    }

    /** Refreshes the code, waits for its QR code and decodes it. */
    private static String refreshedCode(ShareDeviceActivity activity) throws Exception {
        ImageView view = activity.findViewById(R.id.iv_qrcode);
        Idle.until(() -> view.getDrawable() != null);
        // The old image is removed first, so the wait below only ends on the image drawn after the
        // refresh.
        view.setImageDrawable(null);
        activity.findViewById(R.id.bt_reflesh).performClick();
        Idle.until(() -> view.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row; RGBLuminanceSource turns them into gray
        // levels for ZXing to binarize and read as a QR code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
