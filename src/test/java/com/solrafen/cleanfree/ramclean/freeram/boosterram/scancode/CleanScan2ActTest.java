/*
 * Tests the code scanner. A picture already in the camera's picture folder when the scanner opens
 * is decoded as a camera frame. A picture picked through ACTION_GET_CONTENT is decoded from its
 * returned Uri. A picture without a code shows a no-code message. Every decoded scan is saved in
 * the scan history database and opens either the text result or the link verdict page. Pictures
 * are generated with ZXing's MultiFormatWriter, and Rx IO work runs on the test thread, so history
 * can be read right after the main looper is idled.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.Barcode;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.ScanCodeHistoryDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.CameraStandIn;

/** The scanner decodes the camera's picture or a picked one, saves the scan and opens its result. */
public class CleanScan2ActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void ioOnTestThread() {
        // A trampoline scheduler runs IO work, such as decoding and history writes, at once on the
        // calling thread, so it is done when the scanner's looper work finishes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** A picture of content encoded as format (white where the code has no bar). */
    private static File writePicture(File file, String content, BarcodeFormat format, int width, int height) throws Exception {
        // A null content gives an all-white picture, and format is then unused. A set matrix cell
        // becomes a black pixel and an unset one a white pixel.
        BitMatrix matrix = content == null ? null : new MultiFormatWriter().encode(content, format, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    private CleanScan2Act openScanner() {
        CleanScan2Act scanner = Robolectric.buildActivity(CleanScan2Act.class, new Intent(app, CleanScan2Act.class)).setup().get();
        // Runs the scanner's posted work, so a picture waiting before the camera has already been
        // decoded when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    private static List<ScanCodeHistoryModel> history() {
        // blockingFirst waits for the query's first emission, so the rows are read synchronously.
        return new ScanCodeHistoryDaoHelper().queryAll().blockingFirst();
    }

    @Test
    public void aBarcodeBeforeTheCameraIsSavedAndOpensTheTextResult() throws Exception {
        // The picture goes in the folder the camera frames come from, so the scanner decodes it as
        // soon as it opens.
        writePicture(new File(CameraStandIn.pictureDir(app), "frame.png"), "4006381333931", BarcodeFormat.EAN_13, 300, 120);
        CleanScan2Act scanner = openScanner();

        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CleanScanTextResultAct.class.getName(), next.getComponent().getClassName());
        Barcode barcode = (Barcode) next.getSerializableExtra("BARCODE_KEY");
        assertEquals("4006381333931", barcode.getText());
        assertEquals(BarcodeFormat.EAN_13, barcode.getFormat());
        // A text code arrives with from 1 and is saved with type 0; its format is stored by enum
        // name, here EAN_13.
        assertEquals(1, next.getIntExtra("from", 0));
        assertTrue(scanner.isFinishing());
        List<ScanCodeHistoryModel> rows = history();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getType());
        assertEquals("4006381333931", rows.get(0).getContent());
        assertEquals("EAN_13", rows.get(0).getBarcodeFormat());
    }

    @Test
    public void aPickedPictureOfALinkOpensTheLinksVerdict() throws Exception {
        String url = "https://testsafebrowsing.appspot.com/s/malware.html";
        // The picture is written to the cache folder, not the camera's, so nothing is decoded on
        // opening until it is picked.
        File picture = writePicture(new File(app.getCacheDir(), "picked.png"), url, BarcodeFormat.QR_CODE, 300, 300);
        CleanScan2Act scanner = openScanner();
        assertNull("nothing before the camera", shadowOf(scanner).getNextStartedActivity());

        scanner.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Simulates the picker returning the file's Uri; idle then lets decoding and the link
        // check run.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SolraFenScanUrlResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        // For a link, the safety verdict from UrlSafetyList is both the intent's type extra and
        // the type of the saved history row.
        assertEquals(UrlSafetyList.DANGEROUS, next.getIntExtra("type", 0));
        List<ScanCodeHistoryModel> rows = history();
        assertEquals(1, rows.size());
        assertEquals(UrlSafetyList.DANGEROUS, rows.get(0).getType());
        assertEquals(url, rows.get(0).getContent());
    }

    @Test
    public void aPictureWithoutACodeSaysSo() throws Exception {
        // A blank picture shows the no-code text both as a toast and in the tip view, starts
        // nothing, keeps the scanner open and saves no history.
        writePicture(new File(CameraStandIn.pictureDir(app), "blank.png"), null, null, 200, 200);
        CleanScan2Act scanner = openScanner();

        String noCode = app.getString(R.string.SafeScanner_NoCode_txt);
        assertEquals(noCode, ShadowToast.getTextOfLatestToast());
        assertEquals(noCode, ((TextView) scanner.findViewById(R.id.tv_scan_tip)).getText().toString());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
        assertTrue(history().isEmpty());
    }
}
