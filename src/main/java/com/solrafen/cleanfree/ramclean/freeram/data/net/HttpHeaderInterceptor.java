/*
 * Header interceptor whose checkSnid override ignores the snid it is given.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net;

import com.skyunion.android.base.net.interceptor.HeaderInterceptor;

public class HttpHeaderInterceptor extends HeaderInterceptor {

    @Override
    public void checkSnid(String snid) {
    }
}
