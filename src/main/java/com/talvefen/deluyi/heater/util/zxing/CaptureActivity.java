/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only when both the
 * camera and the preview surface exist, from whichever of onResume and surfaceCreated comes
 * second. Frames arrive one at a time through a one-shot preview callback: onPreviewFrame decodes
 * the frame's luminance with zxing and either returns the text and closes or asks for the next
 * frame. surfaceHolder is null while no surface exists, which keeps startPreview from running
 * without one.
 */
package com.talvefen.deluyi.heater.util.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.swipebacklayout.app.SwipeBackActivity;

import java.io.IOException;

/**
 * Scans a QR code or bar code with the camera: each preview frame is decoded with zxing until one
 * holds a code, which is returned with RESULT_OK in the extra "BAR_CODE". The caller asks for the
 * camera permission; without a camera the screen closes.
 */
public class CaptureActivity extends SwipeBackActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * One reader serves every frame; it is reset after each attempt so nothing from the last
     * decode carries over.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder surfaceHolder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.capture_activity_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none; a camera that is busy or refused throws instead, and both cases
            // end below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.capture_activity_no_camera, Toast.LENGTH_SHORT).show();
            finish();
        } else if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Clearing the callback first keeps a frame still pending from reaching onPreviewFrame
            // once the camera is released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulled so that a surfaceCreated after the pause does not start a preview on a
            // released camera.
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A new surface comes through surfaceCreated when the screen returns.
        surfaceHolder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // A surface the camera cannot draw into ends the screen without a result.
            finish();
            return;
        }
        // Turns only the displayed preview by 90 degrees; the byte arrays passed to onPreviewFrame
        // keep the camera's own orientation.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        // One-shot: only the next frame is delivered, so frames never queue up behind a slow
        // decode.
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * A frame without a readable code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The default preview format is NV21, whose first width times height bytes are the
        // luminance plane this source reads; the crop covers the whole frame and false means no
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // MultiFormatReader tries every format it supports; a frame without a readable code
            // throws NotFoundException, which is a ReaderException.
            String code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent result = new Intent();
            result.putExtra("BAR_CODE", code);
            setResult(RESULT_OK, result);
            finish();
        } catch (ReaderException e) {
            // Asks for exactly one more frame, so scanning goes on until a code is read or the
            // screen pauses.
            camera.setOneShotPreviewCallback(this);
        } finally {
            reader.reset();
        }
    }
}
