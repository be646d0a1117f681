/*
 * Hands TakePhoto either a fresh camera target file or a gallery pick of up to limit photos.
 */
package app.util;

import android.content.Context;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;

/**
 * Starts a photo for the avatar: from the camera into a new file in the app's cache (the folder
 * that res/xml/photo_helper_paths.xml shares with the camera app), or from the gallery.
 */
public class PhotoHelper {

    public static void takeFromCamera(Context context, TakePhoto takePhoto) {
        // The millisecond timestamp names the file, so each shot gets a new one.
        File file = new File(context.getCacheDir(), "takephoto/" + System.currentTimeMillis() + ".jpg");
        // The takephoto folder must exist before the camera app writes into it.
        file.getParentFile().mkdirs();
        takePhoto.takeFromCamera(file);
    }

    public static void pickFromGallery(Context context, TakePhoto takePhoto, int limit) {
        takePhoto.pickFromGallery(limit);
    }
}
