/*
 * Retrofit response converter that decrypts a body before mapping it to T. The raw text is read as
 * a SecretModel and its result field is AES-decrypted with randomPasswordKey. The plain JSON is
 * checked as a ResponseError first: a nonzero code runs handleErrorCode and is thrown, otherwise
 * the same JSON goes to the TypeAdapter. The finally block closes the body on every path.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.solrafen.cleanfree.ramclean.freeram.util.NetDataUtilKt;
import com.skyunion.android.base.common.UserHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ResponseError;
import com.skyunion.android.base.net.model.SecretModel;
import com.skyunion.android.base.utils.AesUtils;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CleanGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {


    /**
     * Read from SPHelper once, when the class is loaded; a later change to the stored key reaches
     * convert only if this public field is reassigned.
     */
    public static String randomPasswordKey = SPHelper.getInstance().getString("random_password_key", "");
    private final TypeAdapter<T> adapter;
    private final Gson gson;

    CleanGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String enc = null;
        String json = null;
        try {
            enc = value.string();
            L.log("AES解密 resp : " + enc);
            SecretModel secretModel = gson.fromJson(enc, SecretModel.class);
            json = AesUtils.decrypt(randomPasswordKey, secretModel.result);
            // The decrypted JSON is parsed twice, once for the error code and once into T; a code
            // of 0 passes through.
            ResponseError error = gson.fromJson(json, ResponseError.class);
            if (null != error && error.code != 0) {
                L.log("AES解密 null != error && error.code != 0");
                handleErrorCode(error.code);
                throw error;
            }

            return this.adapter.fromJson(json);
        } catch (Exception e) {
            throw e;
        } finally {
            value.close();
        }
    }

    private void handleErrorCode(int code) {
        L.log("invalidTouristToken-checkError:" + code);
        // Only 10301, 10004 and 10003 trigger a handler; every other code, listed or not, does
        // nothing before convert throws.
        switch (code) {
            case 10301:
                onAuthRequired();
                break;
            case 10004:
                onTokenExpired();
                break;
            case 10003:
                L.log("invalidTouristToken2");
                clearTouristSession();
                break;
            case 10000:
            case 10001:
            case 10002:
            case 10005:
                break;
            default:
                break;
        }
    }

    public void onAuthRequired() {
    }//暂时没有用到


    public void onTokenExpired() {
    }//暂时没有用到


    /**
     * Clears the stored user, then calls requestSnid with null as its argument.
     */
    public void clearTouristSession() {
        UserHelper.clearUser();
        NetDataUtilKt.requestSnid(null);
    }
}
