// Stand-in for the TakePhoto library's implementation: starts the camera or gallery intent and
// turns the picture that comes back into a JPEG of at most 1280 pixels a side in the cache folder.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 7001;
    private static final int REQUEST_PICK = 7002;
    /**
     * The library resizes only when compression has been turned on; this stub always halves the
     * picture until its longer side is at most 1280 pixels and saves it as a JPEG at quality 80.
     * For example, 4000 by 3000 goes through sample sizes 1, 2 and 4, and comes out as 1000 by
     * 750.
     */
    private static final int MAX_SIDE = 1280;
    private static final String KEY_OUTPUT_FILE = "takephoto_output_file";

    private final Activity activity;
    private final TakeResultListener listener;
    private File outputFile;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void takeFromCamera(File outputFile) {
        this.outputFile = outputFile;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", outputFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void pickFromGallery(int limit) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString(KEY_OUTPUT_FILE) != null) {
            outputFile = new File(savedInstanceState.getString(KEY_OUTPUT_FILE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outputFile != null) {
            outState.putString(KEY_OUTPUT_FILE, outputFile.getPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == REQUEST_CAPTURE ? Uri.fromFile(outputFile) : pickedUri(data);
        try {
            listener.takeSuccess(new TResult(new TResult.TImage(compress(source))));
        } catch (IOException e) {
            listener.takeFail(new TResult(null), e.getMessage());
        }
    }

    private static Uri pickedUri(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() == null && data.getClipData() != null) {
            return data.getClipData().getItemAt(0).getUri();
        }
        return data.getData();
    }

    private String compress(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("no picture came back");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("the picture can't be read");
        }
        File file = new File(activity.getCacheDir(), "takephoto/compress_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }
}
