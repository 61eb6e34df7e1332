/*
 * Stand-in for the maker's base library, written from the app's callers: puts images into
 * ImageViews. Local sources (file paths; file:, content:, android.resource: URIs; assets under
 * file:///android_asset/) are decoded at once with BitmapFactory, sampled down to at most
 * MAX_SIDE; http(s) sources are read on a background thread and set on the main thread.
 */
package com.skyunion.android.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideUtils {
    private static final int MAX_SIDE = 1080;
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(String source, ImageView imageView) {
        load(source, imageView, 0);
    }

    public static void loadImage(Context context, String source, ImageView imageView) {
        load(source, imageView, 0);
    }

    public static void loadImage(Context context, Bitmap bitmap, ImageView imageView) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void loadImage(Context context, byte[] image, ImageView imageView) {
        if (imageView != null && image != null) {
            setBitmap(imageView, decode(image), 0);
        }
    }

    /** Like loadImage, with the corners rounded by radiusDp. */
    public static void loadRoundImage(ImageView imageView, String source, int radiusDp) {
        if (imageView != null) {
            load(source, imageView, Math.round(radiusDp * imageView.getResources().getDisplayMetrics().density));
        }
    }

    private static void load(String source, ImageView imageView, int radiusPx) {
        if (imageView == null || TextUtils.isEmpty(source)) {
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            imageView.setTag(source);
            NETWORK.execute(() -> {
                Bitmap bitmap = decode(readUrl(source));
                MAIN.post(() -> {
                    if (source.equals(imageView.getTag())) {
                        setBitmap(imageView, bitmap, radiusPx);
                    }
                });
            });
            return;
        }
        imageView.setTag(source);
        try (InputStream in = openLocal(imageView.getContext(), source)) {
            setBitmap(imageView, decode(readAll(in)), radiusPx);
        } catch (IOException | RuntimeException e) {
            L.error("GlideUtils cannot read " + source + ": " + e.getMessage());
        }
    }

    private static InputStream openLocal(Context context, String source) throws IOException {
        if (source.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(source.substring(ASSET_PREFIX.length()));
        }
        if (source.startsWith("file:") || source.startsWith("content:") || source.startsWith("android.resource:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(source));
            if (in == null) {
                throw new IOException("no stream");
            }
            return in;
        }
        return new FileInputStream(source);
    }

    private static byte[] readUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } catch (IOException e) {
            L.error("GlideUtils cannot fetch " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Bitmap decode(byte[] data) {
        return BitmapUtil.decodeSampled(data, (width, height) -> Math.max(width, height) > MAX_SIDE);
    }

    private static void setBitmap(ImageView imageView, Bitmap bitmap, int radiusPx) {
        if (bitmap == null) {
            return;
        }
        if (radiusPx > 0) {
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
            rounded.setCornerRadius(radiusPx);
            imageView.setImageDrawable(rounded);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
