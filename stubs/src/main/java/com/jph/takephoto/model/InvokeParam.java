// Stand-in for the TakePhoto library's pending call: a TakePhoto method with its arguments, kept
// while a permission is asked for and run again once it is granted.
package com.jph.takephoto.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Unlike the library's class, only the method has a getter here; the proxy and arguments do not.
 */
public class InvokeParam {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * Runs the call again through the proxy, so the permission is checked once more.
     */
    public void invoke() {
        try {
            method.invoke(proxy, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
