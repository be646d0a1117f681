/*
 * Reports whether an upload succeeded, or why it failed.
 */
package app.upload;

public interface FileUploadCallback {
    void onSuccess();

    void onFailure(String message);
}
