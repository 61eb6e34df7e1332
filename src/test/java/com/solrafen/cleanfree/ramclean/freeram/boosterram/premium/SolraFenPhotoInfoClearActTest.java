/*
 * Tests the photo privacy page. It must count the DCIM photos that carry a GPS location and strip
 * that location when the user clears it. Two JPEGs are written, one given GPS tags through
 * ExifInterface and one without. The page is opened through IntentUtil.startPhotoPrivacyClean and
 * the started intent, then the count is checked before and after clearing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SolraFenPhotoInfoClearActTest extends PremiumTestCase {

    private static File photo(String name) throws IOException {
        // The result of mkdirs is ignored because the folder may already exist from an earlier
        // call in the same test.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File file = new File(dcim, name);
        // An 8 by 8 JPEG written by ImageIO has no EXIF data, so it starts without a location.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static boolean hasLocation(File photo) throws IOException {
        // getLatLong returns true only when latitude and longitude tags are present and can be
        // parsed.
        return new ExifInterface(photo.getAbsolutePath()).getLatLong(new float[2]);
    }

    @Test
    public void photosKeepingWhereTheyWereTakenAreFoundAndTheirLocationCleared() throws IOException {
        File located = photo("trip.jpg");
        ExifInterface exif = new ExifInterface(located.getAbsolutePath());
        // EXIF stores each coordinate as degree, minute and second rationals with a separate
        // reference tag; saveAttributes writes them back into the file.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,21/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        File plain = photo("plain.jpg");
        assertTrue(hasLocation(located));

        Activity host = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        IntentUtil.startPhotoPrivacyClean(host, true);
        SolraFenPhotoInfoClearAct page = Robolectric.buildActivity(SolraFenPhotoInfoClearAct.class,
                nextStarted(host, SolraFenPhotoInfoClearAct.class)).setup().get();
        idle();
        TextView result = page.findViewById(R.id.tv_photo_info_result);
        // Only trip.jpg has a location, so the page reports 1 located photo.
        assertEquals(page.getString(R.string.photo_info_located, 1), result.getText().toString());

        tap(page.findViewById(R.id.btn_photo_info_clear));
        assertFalse(hasLocation(located));
        assertTrue(plain.exists());
        // After clearing, the count drops to 0 and the button is disabled, because nothing is left
        // to clear; the plain photo is left in place.
        assertEquals(page.getString(R.string.photo_info_located, 0), result.getText().toString());
        assertFalse(page.findViewById(R.id.btn_photo_info_clear).isEnabled());
    }
}
