/*
 * Stand-in for the maker's base library: the network client behind the app's DataManager. Retrofit
 * over OkHttp with Gson, the converter factory and header interceptor the subclass provides, and an
 * RxJava 2 call adapter. The system property backend.url (e.g. http://127.0.0.1:8080/), when set,
 * sends every request to that host instead of the base URL's; without it the given base URL stays.
 */
package com.skyunion.android.base.net;

import android.content.Context;

import com.google.gson.Gson;
import com.skyunion.android.base.net.interceptor.HeaderInterceptor;
import com.skyunion.android.base.utils.L;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class BaseDataManager {
    public static final String BACKEND_URL_PROPERTY = "backend.url";

    protected Retrofit mRetrofit;

    public BaseDataManager(Context context, String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(BaseDataManager::toBackend);
        HeaderInterceptor headerInterceptor = provideHeaderInterceptor();
        if (headerInterceptor != null) {
            client.addInterceptor(headerInterceptor);
        }
        if (isSetRestLogger()) {
            client.addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                L.log("rest " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(getConverterFactory(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Whether each request's URL and answer code are logged. */
    public boolean isSetRestLogger() {
        return true;
    }

    public HeaderInterceptor provideHeaderInterceptor() {
        return new HeaderInterceptor();
    }

    protected abstract Converter.Factory getConverterFactory(Gson gson);

    private static Response toBackend(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        HttpUrl target = backend == null ? null : HttpUrl.parse(backend);
        if (target != null) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
