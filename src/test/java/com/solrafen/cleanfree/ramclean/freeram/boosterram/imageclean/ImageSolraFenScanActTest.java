/*
 * Checks the scan screen's three counts and the list each of its entries opens. Four pictures are
 * written: a, a_copy (the same red, modified later), b, and c. c is moved to the bin before the
 * scan opens, and a media-store row is added whose file does not exist. The scan is expected to
 * count 3 pictures, 1 copy with that copy's size, and 1 bin entry, and to hand each list what it
 * needs when the list is opened.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class ImageSolraFenScanActTest extends ImageCleanTestCase {

    /**
     * Reads the displayed text of the TextView with this id.
     */
    private static String text(ImageSolraFenScanAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Counts pictures, copies of another and the recycle bin, then opens each list. */
    @Test
    public void scanCountsPicturesAndOpensEachList() throws Exception {
        writePicture("a.png", Color.RED, 1_000_000_000L);
        String copy = writePicture("a_copy.png", Color.RED, 2_000_000_000L);
        writePicture("b.png", Color.BLUE, 3_000_000_000L);
        String binned = writePicture("c.png", Color.GREEN, 4_000_000_000L);
        // Moved before the scan opens, so it is counted in the bin and not among the pictures.
        assertTrue(ImageCleanCacheManage.INSTANCE.moveToTrash(binned, 0));
        // A media-store row whose file is gone is no picture.
        ContentValues stale = new ContentValues();
        stale.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/gone.png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, stale);

        ImageSolraFenScanAct act = Robolectric.buildActivity(ImageSolraFenScanAct.class,
            ImageSolraFenScanAct.newIntent(app)).setup().get();
        idle();

        // Three pictures: a, a_copy and b. c is now in the bin, and the stale row has no file.
        assertEquals("3", text(act, R.id.tv_all_count));
        // The copy line reads "count · size". The size is a_copy's file length formatted by
        // StorageUtil.
        String copyText = StorageUtil.convertStorage(new File(copy).length());
        assertEquals("1 · " + copyText, text(act, R.id.tv_same_count));
        assertTrue(text(act, R.id.tv_trash_count).startsWith("1 · "));
        // The same size text is also stored under this key for the main screen.
        assertEquals(copyText, SPHelper.getInstance().getString("image_clean_decri_mainactivity", null));

        act.findViewById(R.id.layout_same_pictures).performClick();
        SolraFenImageListSortAct same = startedBy(act, SolraFenImageListSortAct.class);
        // The list opens with a_copy, the later of the two, already selected. The shared
        // same-image map in IntentModel is null once the list has taken it.
        assertEquals(Arrays.asList(copy), same.getSelectedPaths());
        assertNull(IntentModel.getSameImageMap());

        act.findViewById(R.id.layout_all_pictures).performClick();
        ImageRAMMasteristAct byDay = startedBy(act, ImageRAMMasteristAct.class);
        // The by-day list gets its title through an extra, and IntentModel's shared path list is
        // null once that list has taken it.
        assertEquals("Pictures by day", byDay.getIntent().getStringExtra("intent_title"));
        assertNull(IntentModel.imagePathList);

        act.findViewById(R.id.layout_recycle_bin).performClick();
        SolraFenTrashAct bin = startedBy(act, SolraFenTrashAct.class);
        // The bin screen lists the one picture moved above.
        assertEquals(1, ((RecyclerView) bin.findViewById(R.id.rvTrash)).getAdapter().getItemCount());
    }
}
