/*
 * show opens a Camera, builds a frame of the camera's preview size with of, and hands it to the
 * scanner's onPreviewFrame together with that camera. of renders the text with
 * QrCodeUtils.createQrBitmap at the shorter preview side, so the code fits inside the frame.
 */
package testsupport;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;

import app.util.QrCodeUtils;

/** Holds a QR code of a text before the scanner's camera: one preview frame showing it. */
public final class QrFrame {

    public static void show(CaptureActivity scanner, String text) throws Exception {
        Camera camera = Camera.open();
        scanner.onPreviewFrame(of(text, camera.getParameters().getPreviewSize()), camera);
    }

    /** A white preview frame (NV21: luminance plane first) with the code's greys in a corner. */
    public static byte[] of(String text, Camera.Size size) throws Exception {
        Bitmap bitmap = QrCodeUtils.createQrBitmap(text, Math.min(size.width, size.height));
        // NV21 size: width*height luminance bytes, then half as many for the interleaved chroma; a
        // 640x480 preview gives 460800 bytes, 307200 of them luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luminance plane is set to white; the chroma bytes stay 0.
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The red channel serves as the grey level. Rows are width bytes apart, so pixel
                // (x, y) lands at y*width+x, in the top-left corner.
                frame[y * size.width + x] = (byte) Color.red(bitmap.getPixel(x, y));
            }
        }
        return frame;
    }
}
