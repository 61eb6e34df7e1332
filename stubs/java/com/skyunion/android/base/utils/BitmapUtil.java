/*
 * Stand-in for the maker's base library, written from the app's callers: decoding images from
 * bytes, sampled down (GlideUtils decodes through it too).
 */
package com.skyunion.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.function.BiPredicate;

public class BitmapUtil {

    /**
     * Decodes data, scaled down by a power of two while it stays at least width x height, then
     * scaled to exactly width x height. Null for null or undecodable data.
     */
    public static Bitmap bytesToBitmap(byte[] data, int width, int height) {
        Bitmap bitmap = decodeSampled(data, (w, h) -> width > 0 && height > 0 && w / 2 >= width && h / 2 >= height);
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes data, its sides halved as long as tooLarge holds for them. Null for null or
     * undecodable data.
     */
    static Bitmap decodeSampled(byte[] data, BiPredicate<Integer, Integer> tooLarge) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (tooLarge.test(options.outWidth / sample, options.outHeight / sample)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
