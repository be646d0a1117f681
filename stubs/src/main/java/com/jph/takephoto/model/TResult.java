// Stand-in for the TakePhoto library's result: the picture taken or picked, as a compressed file.
package com.jph.takephoto.model;

/**
 * The library's result also lists every picked image; this holds one.
 */
public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }

    public static class TImage {
        private final String compressPath;

        public TImage(String compressPath) {
            this.compressPath = compressPath;
        }

        public String getCompressPath() {
            return compressPath;
        }
    }
}
