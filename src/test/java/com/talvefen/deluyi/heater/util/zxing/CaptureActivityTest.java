package com.talvefen.deluyi.heater.util.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.QrCodeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * The share screen's QR code, seen by the camera, comes back as the scanned text; a frame
     * without a code leaves the scanner running.
     */
    @Test
    public void aSharedQrCodeIsScannedBackToItsText() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();

        activity.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        assertFalse(activity.isFinishing());

        Bitmap qr = QrCodeUtils.createQrBitmap("share:ABCD1234", Math.min(size.width, size.height));
        activity.onPreviewFrame(toPreviewFrame(qr, size), camera);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("share:ABCD1234", shadowOf(activity).getResultIntent().getStringExtra("BAR_CODE"));
    }

    /** A white preview frame (NV21: luminance plane first) with the bitmap's greys in a corner. */
    private static byte[] toPreviewFrame(Bitmap bitmap, Camera.Size size) {
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                frame[y * size.width + x] = (byte) Color.red(bitmap.getPixel(x, y));
            }
        }
        return frame;
    }
}
