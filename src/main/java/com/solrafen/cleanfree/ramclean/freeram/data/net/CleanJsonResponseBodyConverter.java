/*
 * Retrofit Converter.Factory that pairs Gson request conversion with the decrypting response
 * converter. Request bodies go through GsonRequestBodyConverter and response bodies through
 * CleanGsonResponseBodyConverter, both built from the same Gson instance.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.skyunion.android.base.net.GsonRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson for JSON.
 */
public class CleanJsonResponseBodyConverter<T> extends Converter.Factory {

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static CleanJsonResponseBodyConverter create(Gson gson) {
        return new CleanJsonResponseBodyConverter(gson);
    }

    private final Gson gson;

    private CleanJsonResponseBodyConverter(Gson gson) {
        // Rejects null at construction so that every converter built later holds a Gson.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Looks up the adapter for the declared parameter type; unlike on the response side, a
        // lookup failure here propagates.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = null;
        // A failed adapter lookup is printed and not rethrown, so a converter is still returned,
        // holding a null adapter.
        try {
            adapter = gson.getAdapter(TypeToken.get(type));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new CleanGsonResponseBodyConverter(gson, adapter);
    }
}
