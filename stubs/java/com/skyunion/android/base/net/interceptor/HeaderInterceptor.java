/*
 * Stand-in for the maker's base library: the interceptor every request passes. It hands the stored
 * snid (null before the backend issued one) to the checkSnid hook and sends the request on.
 */
package com.skyunion.android.base.net.interceptor;

import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.SPHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        checkSnid(user == null ? null : user.snid);
        return chain.proceed(chain.request());
    }

    public void checkSnid(String snid) {
    }
}
