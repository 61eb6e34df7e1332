/*
 * Tests the deep clean's list screens for videos, audio, photos and screenshots, and provides
 * static helpers that SolraFenDLChooseActTest reuses. Each test plants files in the app's external
 * files folder, hands them over through an IntentModel setter, opens the screen and idles so the
 * trampoline-run IO work shows in the list. Rows come from a BaseExpandableAdapter whose item
 * count includes one header row per group, so the counts below are headers plus files. Deleting is
 * a tap on btn_delete followed by an idle, and the checks look at both the files on disk and the
 * rows left.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The deep clean's lists, opened as SolraFenDeepCleanAct opens them (IntentModel, then the intent). */
public class SolraFenDeepListsTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runIoAtOnce() {
        // As in the deep clean test, io() work runs at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Writes the given number of zero bytes, making folders as needed. It then backdates the
     * modified time by ageDays whole days, which the screenshot test's age groups depend on. The
     * result of setLastModified is not checked.
     */
    public static File write(File dir, String name, int bytes, long ageDays) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        return file;
    }

    /** Taps the row or cell of file; the list must show it. */
    public static void tap(RecyclerView list, File file) {
        // Each shown row is mapped back to its adapter item through its position. Only Media items
        // are matched, by path, so group headers are skipped. A file that is not laid out is not
        // found and fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        BaseExpandableAdapter adapter = (BaseExpandableAdapter) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Object item = adapter.getDataList().get(list.getChildAdapterPosition(row));
            if (item instanceof Media && ((Media) item).getPath().equals(file.getPath())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("not listed: " + file);
    }

    /**
     * Counts adapter items, headers included, not just the views on screen.
     */
    public static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void delete(Activity activity) {
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosAreListedAndTheTickedOnesDeleted() throws IOException {
        File dir = new File(app.getExternalFilesDir(null), "Movies");
        File kept = write(dir, "kept.mp4", 1024, 1);
        File gone = write(dir, "gone.mp4", 3072, 2);
        IntentModel.setVideoList(new ArrayList<>(Arrays.asList(kept, gone)));
        SolraFenDeepVideoAct activity = open(SolraFenDeepVideoAct.class, new Intent(app, SolraFenDeepVideoAct.class));
        RecyclerView list = activity.findViewById(R.id.rv_files);
        // One header plus two videos gives 3 rows. The header shows 1024 + 3072 = 4096 bytes as
        // 4.0KB, and nothing is ticked yet, so delete is disabled.
        assertEquals(3, rows(activity, R.id.rv_files));
        assertEquals("2 files, 4.0KB", ((TextView) list.getChildAt(0).findViewById(R.id.tv_group_size)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_delete).isEnabled());

        tap(list, gone);
        // Ticking gone.mp4 puts its 3072 bytes, 3.0KB, on the delete button.
        assertEquals("Delete 3.0KB", ((Button) activity.findViewById(R.id.btn_delete)).getText().toString());
        delete(activity);

        assertFalse(gone.exists());
        assertTrue(kept.exists());
        // After deleting, the header and kept.mp4 remain, for 2 rows.
        assertEquals(2, rows(activity, R.id.rv_files));
    }

    @Test
    public void audioTickedByGroupIsAllDeletedAndTheEmptyListSaysSo() throws IOException {
        File dir = new File(app.getExternalFilesDir(null), "Music");
        File first = write(dir, "a.mp3", 100, 0);
        File second = write(dir, "b.mp3", 100, 0);
        IntentModel.setAudioList(new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())));
        // KEY_IS_VIDEO false makes the same screen list the audio paths.
        Intent intent = new Intent(app, SolraFenDeepVideoAct.class).putExtra(SolraFenDeepVideoAct.KEY_IS_VIDEO, false);
        SolraFenDeepVideoAct activity = open(SolraFenDeepVideoAct.class, intent);
        assertEquals(3, rows(activity, R.id.rv_files));

        RecyclerView list = activity.findViewById(R.id.rv_files);
        // The group check on row 0 ticks both files at once. Deleting them empties the group,
        // which removes its header too, leaving 0 rows and the empty text.
        list.getChildAt(0).findViewById(R.id.iv_group_check).performClick();
        delete(activity);

        assertFalse(first.exists() || second.exists());
        assertEquals(0, rows(activity, R.id.rv_files));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void photosOfAGroupBeyondTheFirstArePreTickedAndDeleted() throws IOException {
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        File blurry = write(dir, "blurry.jpg", 10, 0);
        File original = write(dir, "original.jpg", 10, 0);
        File copy = write(dir, "copy.jpg", 10, 0);
        HashMap<String, ArrayList<String>> duplicates = new HashMap<>();
        duplicates.put(original.getPath(), new ArrayList<>(Arrays.asList(original.getPath(), copy.getPath())));
        IntentModel.setPhotoData(new PhotoData(Arrays.asList(blurry.getPath()), duplicates, new HashMap<>()));
        SolraFenDeepPhotosAct activity = open(SolraFenDeepPhotosAct.class, new Intent(app, SolraFenDeepPhotosAct.class));
        // Five rows: the blurry group's header and file, then the duplicate group's header,
        // original and copy. No tap happens before delete, so only the pre-ticked copy goes.
        assertEquals(5, rows(activity, R.id.rv_files));

        delete(activity);

        assertFalse(copy.exists());
        assertTrue(original.exists() && blurry.exists());
    }

    @Test
    public void screenshotsAreGroupedByAgeAndTheTickedOneDeleted() throws IOException {
        File dir = new File(app.getExternalFilesDir(null), "Screenshots");
        File recent = write(dir, "recent.png", 10, 1);
        File old = write(dir, "old.png", 10, 90);
        IntentModel.setScreenshotData(new ScreenshotData(Arrays.asList(old.getPath(), recent.getPath())));
        SolraFenDeepScreenshotAct activity = open(SolraFenDeepScreenshotAct.class, new Intent(app, SolraFenDeepScreenshotAct.class));
        RecyclerView list = activity.findViewById(R.id.rv_files);
        BaseExpandableAdapter adapter = (BaseExpandableAdapter) list.getAdapter();
        // Two age groups of one file each give header, recent.png, header, old.png. The recent
        // group comes first even though the list gave old first.
        assertEquals(4, adapter.getItemCount());
        assertEquals(recent.getPath(), ((Media) adapter.getDataList().get(1)).getPath());
        assertEquals(old.getPath(), ((Media) adapter.getDataList().get(3)).getPath());

        tap(list, old);
        delete(activity);

        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
