/* Replacement for the TakePhoto library (see TakePhoto): one call on the picker, held while its permissions are checked. */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Method method;

    /**
     * Only the method is kept; TakePhoto's InvokeParam also holds the proxy and the arguments of
     * the call.
     */
    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
