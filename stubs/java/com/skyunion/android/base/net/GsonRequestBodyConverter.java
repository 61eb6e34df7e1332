/*
 * Stand-in for the maker's base library: writes a request body as JSON with Gson.
 */
package com.skyunion.android.base.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(JSON, adapter.toJson(value));
    }
}
