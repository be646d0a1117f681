/*
 * Callback pair for signalling that a task finished or for passing a message.
 */
package app.heater.callback;

public interface ResultListener {
    void onFinished();
    void onMessage(String message);
}
