// Stand-in for the TakePhoto library's entry: takes a photo with the camera app or picks one from
// the gallery through Android's intents, and hands back a compressed copy to its listener. The
// hosting activity passes on its lifecycle calls and results.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

import java.io.File;

/**
 * The library's interface has many more calls, such as cropping and compression settings; this
 * keeps only these.
 */
public interface TakePhoto {

    /**
     * The camera app writes the photo to outputFile, which the host app shares through its
     * FileProvider (authority: the package name + ".fileprovider").
     */
    void takeFromCamera(File outputFile);

    /**
     * Lets the user pick up to limit pictures; the first one is handed back.
     */
    void pickFromGallery(int limit);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
