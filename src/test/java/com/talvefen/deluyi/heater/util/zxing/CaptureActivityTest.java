/*
 * The test feeds camera preview frames straight into CaptureActivity.onPreviewFrame, using the
 * camera that Robolectric's Camera.open returns. A blank frame must leave the scanner open. A
 * frame that QrFrame draws with a QR code must finish the activity with RESULT_OK and the decoded
 * text under "BAR_CODE".
 */
package com.talvefen.deluyi.heater.util.zxing;

import android.app.Activity;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.QrFrame;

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
        // The preview size sets the frame dimensions, so both frames match what the activity
        // expects from this camera.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // width*height*3/2 is the length of a YUV 4:2:0 frame: a full-size luma plane plus chroma
        // at a quarter of the size, for example 460800 bytes at 640x480.
        activity.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        assertFalse(activity.isFinishing());

        // QrFrame builds a frame of the same size that holds the code for the given text.
        activity.onPreviewFrame(QrFrame.of("share:ABCD1234", size), camera);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("share:ABCD1234", shadowOf(activity).getResultIntent().getStringExtra("BAR_CODE"));
    }
}
