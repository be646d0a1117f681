// Stand-in for the vendor SDK's request callback: every cloud reply reaches the app through it,
// keyed by the request's id.
package com.talvefen.sdk.volley;

public interface FetchListener {

    /**
     * @param data the reply's result_data as JSON text
     */
    void OnFetchDataSuccess(int requestId, int code, String data);

    /**
     * @param body the whole reply, {"result_code": ..., "message": ...}; result_code -1 when the
     *             cloud could not be reached
     */
    void OnFetchDataFailed(int requestId, Throwable error, String body);
}
