/*
 * Stand-in for the device camera (a device is not rebuilt). The code scanner asks it for a
 * picture and gets the newest picture file in the app's camera folder (<files dir>/camera/, where
 * a run or a test puts it), or null while that folder holds none: a lens with nothing before it.
 */
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Null is also returned when the newest file cannot be decoded as an image; among files with equal
 * modification times, the first one listed is kept.
 */
public final class CameraStandIn {

    private CameraStandIn() {
    }

    /** The folder the camera's pictures are taken from. */
    public static File pictureDir(Context context) {
        File dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    @Nullable
    public static Bitmap takePicture(Context context) {
        File[] files = pictureDir(context).listFiles(File::isFile);
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (newest == null || file.lastModified() > newest.lastModified()) {
                    newest = file;
                }
            }
        }
        return newest == null ? null : BitmapFactory.decodeFile(newest.getPath());
    }
}
