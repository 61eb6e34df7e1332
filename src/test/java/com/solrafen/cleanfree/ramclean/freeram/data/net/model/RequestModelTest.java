/*
 * Checks how a RequestModel is serialised by Gson. The first setData creates a random key in
 * SPHelper along with its RSA-wrapped copy. The payload and metadata are encrypted with that key,
 * and later requests reuse the same key.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.skyunion.android.base.utils.AesUtils;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;

import org.junit.Test;

public class RequestModelTest extends AppTestCase {

    @Test
    public void firstRequestMakesTheKeyAndEncryptsThePayloadWithIt() {
        RequestModel empty = new RequestModel();
        // Setting even empty data on a first request creates the 16-character key and its wrapped
        // copy.
        empty.setData("");
        String key = SPHelper.getInstance().getString("random_password_key", "");
        assertEquals(16, key.length());
        // The key travels wrapped with the 512-bit public key: one 64-byte RSA block.
        assertEquals(64, Base64.decode(SPHelper.getInstance().getString("rsa_password_key", ""), Base64.NO_WRAP).length);
        JsonObject sent = new Gson().toJsonTree(empty).getAsJsonObject();
        // An empty payload is left out of the JSON, but metadata is still sent, encrypted with the
        // key.
        assertNull(sent.get("data"));
        assertFalse(AesUtils.decrypt(key, sent.get("metadata").getAsString()).isEmpty());

        RequestModel request = new RequestModel();
        request.setData("{\"token\":\"t\"}");
        // The second request reuses the stored key, and its data decrypts back to the JSON that
        // was given.
        String data = new Gson().toJsonTree(request).getAsJsonObject().get("data").getAsString();
        assertEquals("{\"token\":\"t\"}", AesUtils.decrypt(key, data));
        assertEquals(key, SPHelper.getInstance().getString("random_password_key", ""));
    }
}
