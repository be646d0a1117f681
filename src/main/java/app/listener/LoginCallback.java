/*
 * Reports the two outcomes of a sign-in; a success carries the user id with both tokens.
 */
package app.listener;

/**
 * The result of a sign-in; a failure carries the cloud's reply, whose result_code says why (-1 when
 * the cloud could not be reached).
 */
public interface LoginCallback {
    void onLoginSuccess(String uid, String refreshToken, String accessToken);

    void onLoginFailed(String body);
}
