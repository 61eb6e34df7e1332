/*
 * Checks the bin screen. Two pictures are moved into it, and the first one's bin entry is made
 * older. The newest entry, blue, is restored from the viewer, which must rewrite the original file
 * with the same bytes. The other entry, red, is deleted for good after the tip. After each
 * viewer's result is handed back, the list shrinks, and finally the bin shows its empty view in
 * place of the list.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteTipDialog;
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class SolraFenTrashActTest extends ImageCleanTestCase {

    /**
     * The bin lists its pictures; one is restored to where it was with its bytes, the other is
     * deleted for good after the tip; then the bin shows its empty view.
     */
    @Test
    public void binRestoresOneDeletesTheOtherThenShowsEmpty() throws Exception {
        String red = writePicture("red.png", Color.RED, 1_000_000_000L);
        String blue = writePicture("blue.png", Color.BLUE, 2_000_000_000L);
        // The bytes are read before the move, so the restored file can be compared with them.
        byte[] blueBytes = Files.readAllBytes(new File(blue).toPath());
        assertTrue(ImageCleanCacheManage.INSTANCE.moveToTrash(red, 0));
        // The bin lists the newest first: blue, moved later.
        new File(FileConstants.getInstance().trashPath(), binNames()[0]).setLastModified(1_000_000_000L);
        assertTrue(ImageCleanCacheManage.INSTANCE.moveToTrash(blue, 0));
        SolraFenTrashAct bin = Robolectric.buildActivity(SolraFenTrashAct.class,
            new Intent(app, SolraFenTrashAct.class)).setup().get();
        RecyclerView list = bin.findViewById(R.id.rvTrash);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        SolraFenViewImgAct viewer = startedBy(bin, SolraFenViewImgAct.class);
        // The bin opens the viewer with mode 1. The viewer tests open it from a list with mode 0.
        assertEquals(1, viewer.getIntent().getIntExtra(SolraFenViewImgAct.INTENT_PARAM_MODE, 0));
        viewer.findViewById(R.id.btnRecover).performClick();
        assertArrayEquals(blueBytes, Files.readAllBytes(new File(blue).toPath()));
        // Restoring reports operation type 2 in the result; a move to the bin reports 0.
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra(SolraFenViewImgAct.OPERATION_TYPE, -1));
        returnResult(bin, viewer);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        viewer = startedBy(bin, SolraFenViewImgAct.class);
        viewer.findViewById(R.id.btnDelete).performClick();
        // Deleting from the bin asks through the tip first. Confirming empties the bin, and red
        // does not come back to its old path.
        click(shownDialog(viewer, ImageCleanDeleteTipDialog.class), R.id.btn_confirm);
        assertEquals(0, binNames().length);
        assertFalse(new File(red).exists());
        returnResult(bin, viewer);
        // Once the last entry is gone, the empty view replaces the list.
        assertEquals(View.VISIBLE, bin.findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
