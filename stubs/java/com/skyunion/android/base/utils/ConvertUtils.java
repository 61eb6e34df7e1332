/*
 * Stand-in for the maker's base library, written from the app's callers: drawable, bitmap and
 * byte-array conversions.
 */
package com.skyunion.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.skyunion.android.base.BaseApp;

import java.io.ByteArrayOutputStream;

public class ConvertUtils {

    /** The drawable drawn at its own size (1x1 when it has none) and compressed; null for null. */
    public static byte[] drawableToBytes(Drawable drawable, Bitmap.CompressFormat format) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** A drawable of the bitmap for the app's display density; null for null. */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return bitmap == null ? null
                : new BitmapDrawable(BaseApp.getInstance().getContext().getResources(), bitmap);
    }
}
