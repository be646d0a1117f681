/*
 * Lazily creates one Notifier per process under the class lock, and every caller gets that same
 * instance.
 */
package app.base.notify;

import android.content.Context;

/**
 * The notifier that HardwareFragment takes at start. No screen calls it yet, so it holds nothing
 * but its single instance.
 */
public class Notifier {

    private static Notifier instance;

    public static synchronized Notifier getInstance(Context context) {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }
}
