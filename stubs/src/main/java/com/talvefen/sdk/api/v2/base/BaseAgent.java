// Stand-in for the vendor SDK's agent base: an agent sends requests through its API clients and
// hands each reply to every listener registered with it.
package com.talvefen.sdk.api.v2.base;

import android.content.Context;

import com.talvefen.sdk.volley.FetchListener;

import java.util.ArrayList;
import java.util.List;

public class BaseAgent implements FetchListener {
    protected Context context;
    private final List<FetchListener> listeners = new ArrayList<>();

    public BaseAgent(Context context) {
        this.context = context;
    }

    /**
     * A listener registered twice still gets each reply once.
     */
    public void registerAPIListener(FetchListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterAPIListener(FetchListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String data) {
        for (FetchListener l : new ArrayList<>(listeners)) l.OnFetchDataSuccess(requestId, code, data);
    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable error, String body) {
        for (FetchListener l : new ArrayList<>(listeners)) l.OnFetchDataFailed(requestId, error, body);
    }
}
