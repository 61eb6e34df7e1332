/*
 * Runs the chat-app special clean end to end on files placed under the app's media folders. The
 * helpers start a screen the same way the app does and then build whichever activity that start
 * queued. The tests check the scan totals by kind, the selection toggles and the clean button
 * label, which files are deleted, and the result screen. The IO scheduler is replaced by a
 * trampoline so the scan finishes inside the test thread.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.SolraFenDeepListsTest;
import com.solrafen.cleanfree.ramclean.freeram.constants.Constants;
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** The special clean of a chat app, opened as the home grid opens it (IntentUtil). */
public class SolraFenAppSpecialTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Without this the scan would run on a background pool and the assertions would read views
        // that are still empty.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Registers a package with a label so the screens can find it and name it.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Starts the screen the way the app does and returns the screen it opens next. */
    private <T extends android.app.Activity> T open(Class<T> expected, Runnable start) {
        // The start has to happen first: the queued intent is read right after it, and it must
        // name the expected activity.
        start.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent so it receives the same extras; idling
        // afterwards lets posted work finish.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after every click, because selection changes update the views through the main looper.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatFilesByKindAndAgeAreTickedAndCleaned() throws IOException {
        install("com.whatsapp", "WhatsApp");
        // The two pictures differ only in their last argument (1 against 60), which is what lets
        // the age selection tell them apart.
        File newPicture = SolraFenDeepListsTest.write(new File(Constants.WHATSAPP_IMAGES_PATH), "new.jpg", 1024, 1);
        File oldPicture = SolraFenDeepListsTest.write(new File(Constants.WHATSAPP_IMAGES_PATH), "old.jpg", 1024, 60);
        File video = SolraFenDeepListsTest.write(new File(Constants.WHATSAPP_VIDEO_PATH), "clip.mp4", 2048, 3);
        File voice = SolraFenDeepListsTest.write(new File(Constants.WHATSAPP_VOICE_NOTES_PATH), "note.mp3", 512, 3);
        File document = SolraFenDeepListsTest.write(new File(Constants.WHATSAPP_DOCUMENTS_PATH), "bill.pdf", 512, 3);
        // Passing null as the package still opens the scan for the chat app installed above.
        SolraFenAppSpecial scan = open(SolraFenAppSpecial.class, () -> IntentUtil.startAppSpecialClean(app, null));

        // By the time the helper returns, the scan has ended and its animation view is hidden.
        assertEquals(View.GONE, scan.scanView.getVisibility());
        // 1024 + 1024 + 2048 + 512 + 512 bytes is 5120 bytes, which is shown as 5.0.
        assertEquals("5.0", text(scan, R.id.tv_trash));
        assertEquals("2 files", text(scan, R.id.type_img_desc));
        // The two pictures of 1024 bytes each add up to 2048 bytes, shown as 2.0KB.
        assertEquals("2.0KB", text(scan, R.id.tv_img_file_type));
        assertEquals("1 files", text(scan, R.id.type_voice_desc));
        assertEquals(4, scan.recyclerViewTypePic.getAdapter().getItemCount());

        // The first tap selects every category, giving 5.0KB; the second tap clears them all, so
        // the button turns disabled.
        click(scan, R.id.ly_useless_file);
        assertEquals("Clean 5.0KB", text(scan, R.id.tv_btn_clear));
        click(scan, R.id.ly_useless_file);
        assertFalse(scan.tvBtnClear.isEnabled());

        // Picks only the 60 picture (1024 bytes); adding audio (512 bytes) gives 1536 bytes, which
        // is the 1.5KB on the button.
        SolraFenDeepListsTest.tap(scan.recyclerViewTypePic, oldPicture);
        click(scan, R.id.ly_audio);
        assertTrue(scan.lyAudio.isSelected());
        assertEquals("Clean 1.5KB", text(scan, R.id.tv_btn_clear));
        SolraFenAppSpecialResult result = open(SolraFenAppSpecialResult.class, () -> click(scan, R.id.tv_btn_clear));

        // Only the two selected files are deleted; the new picture, the video and the document
        // stay.
        assertFalse(oldPicture.exists() || voice.exists());
        assertTrue(newPicture.exists() && video.exists() && document.exists());
        assertEquals("1.5", text(result, R.id.tv_trash_size));
        assertEquals("KB", text(result, R.id.tv_unit));
        assertEquals("2 files cleaned from WhatsApp", text(result, R.id.tv_clean_result));
        assertEquals(4, result.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void anAppWithNothingToCleanShowsTheEmptyResult() {
        // No files were written for this package, so the scan has nothing to list.
        SolraFenAppSpecial scan = open(SolraFenAppSpecial.class,
                () -> IntentUtil.startAppSpecialClean(app, "com.facebook.katana"));
        // With nothing found, the scan finishes itself and has already queued the result screen,
        // so the next open needs no action.
        assertTrue(scan.isFinishing());
        SolraFenAppSpecialResult result = open(SolraFenAppSpecialResult.class, () -> { });

        assertEquals("Facebook has no files to clean", text(result, R.id.tv_clean_result));
        assertEquals(View.GONE, result.lyTrashSize.getVisibility());
    }
}
