/*
 * Checks the picture viewer in both of its modes. Opened from the same-pictures list, delete moves
 * the copy into the bin under a name that carries its old path, and reports the move back through
 * the list to the scan. The view helper opens the viewer directly with a path and mode, to check
 * the failure cases. A picture the bin cannot take stays where it is, with or without the tip. A
 * bin entry whose name holds no old path cannot be restored. In both cases the viewer stays open.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteTipDialog;
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class SolraFenViewImgActTest extends ImageCleanTestCase {

    /**
     * A picture opened from a list goes to the bin under its old path, and leaves the list and
     * the scan's count.
     */
    @Test
    public void pictureOpenedFromAListMovesToTheBin() throws Exception {
        String kept = writePicture("a.png", Color.RED, 1_000_000_000L);
        String copy = writePicture("a1.png", Color.RED, 2_000_000_000L);
        ImageSolraFenScanAct scan = Robolectric.buildActivity(ImageSolraFenScanAct.class,
            ImageSolraFenScanAct.newIntent(app)).setup().get();
        idle();
        scan.findViewById(R.id.layout_same_pictures).performClick();
        SolraFenImageListSortAct list = startedBy(scan, SolraFenImageListSortAct.class);
        RecyclerView rows = list.findViewById(R.id.rvGallery);

        // Row 2 is the copy; the kept picture is not the one opened here.
        row(rows, 2).performClick();
        SolraFenViewImgAct viewer = startedBy(list, SolraFenViewImgAct.class);
        viewer.findViewById(R.id.btnDelete).performClick();
        click(shownDialog(viewer, ImageCleanDeleteTipDialog.class), R.id.btn_confirm);

        assertFalse(new File(copy).exists());
        // The bin entry is named "0:" followed by CleanUtils.encodePath of the old path. Restoring
        // reads the old path back from this name, as the last test relies on.
        assertEquals("0:" + CleanUtils.encodePath(copy), binNames()[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Operation type 0 marks a move to the bin, and the result code is RESULT_OK.
        assertEquals(0, shadowOf(viewer).getResultIntent().getIntExtra(SolraFenViewImgAct.OPERATION_TYPE, -1));
        returnResult(list, viewer);
        // The list's selection is empty, while its adapter still reports two items.
        assertEquals(Arrays.asList(), list.getSelectedPaths());
        assertEquals(2, rows.getAdapter().getItemCount());
        list.onBackPressed();
        returnResult(scan, list);
        // After the list's result reaches the scan, the cache manager lists only the kept picture.
        assertEquals(Arrays.asList(kept), ImageCleanCacheManage.INSTANCE.getImagePaths());
    }

    /**
     * Mode 0 opens the viewer as a list does, and mode 1 opens it as the bin does.
     */
    private SolraFenViewImgAct view(String path, int mode) {
        return Robolectric.buildActivity(SolraFenViewImgAct.class, new Intent(app, SolraFenViewImgAct.class)
            .putExtra(SolraFenViewImgAct.INTENT_PATH_IMAGE_PATH, path)
            .putExtra(SolraFenViewImgAct.INTENT_PARAM_MODE, mode)).setup().get();
    }

    /** When the bin can't take the copy, asked or not, the picture stays and the viewer stays open. */
    @Test
    public void aPictureTheBinCannotTakeIsKept() throws Exception {
        String picture = writePicture("a.png", Color.RED, 1_000_000_000L);
        // A file where the bin's folder should be, so nothing can be copied into it.
        assertTrue(new File(FileConstants.getInstance().trashPath()).createNewFile());

        SolraFenViewImgAct viewer = view(picture, 0);
        viewer.findViewById(R.id.btnDelete).performClick();
        // Confirming the tip still leaves the picture in place and the viewer open.
        click(shownDialog(viewer, ImageCleanDeleteTipDialog.class), R.id.btn_confirm);
        assertTrue(new File(picture).exists());
        assertFalse(viewer.isFinishing());

        // The same holds when the tip is skipped.
        SPHelper.getInstance().putBoolean("image_move_to_trash_donot_disturb", true);
        viewer.findViewById(R.id.btnDelete).performClick();
        assertTrue(new File(picture).exists());
        assertFalse(viewer.isFinishing());
    }

    /** A bin entry whose name holds no old path can't be restored, and is kept. */
    @Test
    public void aBinEntryWithoutItsOldPathIsKept() throws Exception {
        // A name without the "0:" and encoded-path form that moved entries get.
        File entry = new File(FileConstants.getInstance().trashPath(), "a.png");
        entry.getParentFile().mkdirs();
        assertTrue(entry.createNewFile());

        SolraFenViewImgAct viewer = view(entry.getPath(), 1);
        // The restore finds no old path, so the entry stays in the bin and the viewer stays open.
        viewer.findViewById(R.id.btnRecover).performClick();
        assertTrue(entry.exists());
        assertFalse(viewer.isFinishing());
    }
}
