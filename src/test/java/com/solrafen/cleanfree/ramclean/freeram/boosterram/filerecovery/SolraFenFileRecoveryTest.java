/*
 * Tests for the file-recovery page, run under Robolectric. Each test first plants files in the
 * recycle-bin directory, then opens the page, because the page reads the bin while it is being set
 * up. The page's io work runs inline on the calling thread. The tests check the count text and the
 * list, and that recovering a chosen picture writes its bytes back to the original path and
 * deletes the bin copy. With nothing planted, the empty view shows and the page saves its
 * first-entry flag as false.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity.SolraFenFileRecovery;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.FileHeadUtils;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.GetTrashFileUtil;
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** File recovery, as the home page and the feature guide open it. */
public class SolraFenFileRecoveryTest extends AppTestCase {

    /**
     * The io scheduler is replaced by trampoline so the page's scan of the bin finishes inside
     * setup(). The main looper is then idled so any UI updates the scan posted are applied before
     * the caller asserts.
     */
    private static SolraFenFileRecovery open() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        SolraFenFileRecovery page = Robolectric.buildActivity(SolraFenFileRecovery.class,
                new Intent(RuntimeEnvironment.getApplication(), SolraFenFileRecovery.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** A deleted file in the recycle bin, named as the picture clean names it. */
    private static File deleted(File original, byte[] content) throws Exception {
        // The bin copy's name is the fixed prefix plus CleanUtils.encodePath of the original's
        // absolute path. The restore assertions below show the page recovers the original location
        // from this name.
        File trash = new File(FileConstants.getInstance().trashPath(), "0:" + CleanUtils.encodePath(original.getAbsolutePath()));
        // The bin directory may not exist yet in a fresh test storage, so it is created before
        // writing.
        trash.getParentFile().mkdirs();
        Files.write(trash.toPath(), content);
        return trash;
    }

    @Test
    public void findsDeletedPicturesAndFilesAndRestoresTheChosen() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        File note = new File(Environment.getExternalStorageDirectory(), "Download/note.txt");
        deleted(note, "note".getBytes());
        File trashedPhoto = deleted(photo, new byte[]{1, 2, 3});
        // Sanity check before opening the page: of the two planted files, only one head entry is
        // built.
        assertEquals(1, FileHeadUtils.buildHeadList(GetTrashFileUtil.trashFiles()).size());

        SolraFenFileRecovery page = open();
        // Before any restore both arguments are 1. After the photo is restored the first becomes 0
        // and the second stays 1 (see the last assertion).
        assertEquals(page.getString(R.string.recovery_found, 1, 1), ((TextView) page.findViewById(R.id.tvRecoveryCount)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rvRecovery);
        // An exact 480x2000 measure and a layout make the RecyclerView bind its rows. Without
        // them, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Pictures first: the photo is chosen and put back where it was.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.btnRecover).performClick();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(photo.toPath()));
        // Recovering moves the file: the bin copy is gone once the photo is back at its old path.
        assertFalse(trashedPhoto.exists());
        // The note was not chosen, so it is not put back, and the list still holds one row.
        assertFalse(note.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.recovery_found, 0, 1), ((TextView) page.findViewById(R.id.tvRecoveryCount)).getText().toString());
    }

    @Test
    public void nothingDeletedShowsTheEmptyPage() {
        // Nothing is planted here, so the scan finds an empty bin.
        SolraFenFileRecovery page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.vgRecoveryEmpty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vgRecoveryResult).getVisibility());
        assertTrue(GetTrashFileUtil.trashFiles().isEmpty());
        // Once entered, the functions grid no longer shows the feature's guide first.
        assertFalse(SPHelper.getInstance().getBoolean("is_first_into_file_recovery", true));
    }
}
