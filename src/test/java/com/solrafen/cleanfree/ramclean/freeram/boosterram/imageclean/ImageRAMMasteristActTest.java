/*
 * Checks the pictures-by-day screen as the scan screen opens it. It covers rows grouped under day
 * headers, newest day first, selection by a day's tick or a single picture's tick, and moving
 * pictures to the bin, both from the clean button and from the viewer. openAllPictures clicks the
 * scan's all-pictures entry and builds the activity from the intent that click requested, so every
 * test sees the extras the scan really sends.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class ImageRAMMasteristActTest extends ImageCleanTestCase {

    /** The picture scan's "all pictures" entry, as the user opens it. */
    private ImageRAMMasteristAct openAllPictures() {
        ImageSolraFenScanAct scan = Robolectric.buildActivity(ImageSolraFenScanAct.class,
            ImageSolraFenScanAct.newIntent(app)).setup().get();
        // Idles so the scan's own work is finished before its entry is clicked.
        idle();
        scan.findViewById(R.id.layout_all_pictures).performClick();
        return startedBy(scan, ImageRAMMasteristAct.class);
    }

    /**
     * Pictures of two days, newest day first, none ticked; a day's tick selects its pictures, a
     * picture's tick adds one; with "don't ask" set, clean moves them to the bin at once.
     */
    @Test
    public void picturesByDaySelectADayOrOnePictureAndMoveThemToTheBin() throws Exception {
        // One day in milliseconds. The older picture sits on day 100, and the morning and evening
        // pictures sit 1 and 5 hours into day 200.
        long day = 24 * 3600_000L;
        String older = writePicture("old.png", Color.BLUE, 100 * day);
        String morning = writePicture("m.png", Color.RED, 200 * day + 3600_000L);
        String evening = writePicture("e.png", Color.GREEN, 200 * day + 5 * 3600_000L);
        ImageRAMMasteristAct act = openAllPictures();

        RecyclerView list = act.findViewById(R.id.rvGallery);
        // The 5 items are laid out as follows: the day 200 header at 0, its two pictures at 1 and
        // 2, the day 100 header at 3, and the older picture at 4.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(DateUtil.formatDay(app, 200 * day),
            ((TextView) row(list, 0).findViewById(R.id.tv_title_time)).getText().toString());
        assertEquals(DateUtil.formatDay(app, 100 * day),
            ((TextView) row(list, 3).findViewById(R.id.tv_title_time)).getText().toString());
        assertTrue(act.getSelectedImagePaths().isEmpty());
        View clean = act.findViewById(R.id.btnClean);
        // With nothing ticked, clean starts disabled.
        assertFalse(clean.isEnabled());

        // A header's tick selects its whole day, newest first: evening and then morning.
        tap(row(list, 0).findViewById(R.id.iv_select));
        assertEquals(Arrays.asList(evening, morning), act.getSelectedImagePaths());
        tap(row(list, 4).findViewById(R.id.iv_select));
        // The single picture's tick adds it after the day already selected.
        assertEquals(Arrays.asList(evening, morning, older), act.getSelectedImagePaths());

        // With this flag set, clean moves the pictures without showing the tip dialog.
        SPHelper.getInstance().putBoolean("image_move_to_trash_donot_disturb", true);
        tap(clean);
        idle();

        // All three files leave DCIM, the bin gets three entries, and the list falls back to its
        // empty view.
        assertFalse(new File(morning).exists() || new File(evening).exists() || new File(older).exists());
        assertEquals(3, binNames().length);
        assertEquals(View.VISIBLE, act.findViewById(R.id.viewEmpty).getVisibility());
    }

    /** The only picture, ticked, then moved to the bin from the viewer: the page shows it is empty. */
    @Test
    public void thePictureMovedFromTheViewerLeavesTheListEmpty() throws Exception {
        // One picture gives two items: its day header at 0 and the picture at 1.
        writePicture("a.png", Color.RED, 1_000_000_000L);
        ImageRAMMasteristAct act = openAllPictures();
        RecyclerView list = act.findViewById(R.id.rvGallery);
        tap(row(list, 1).findViewById(R.id.iv_select));
        assertTrue(act.findViewById(R.id.btnClean).isEnabled());

        SPHelper.getInstance().putBoolean("image_move_to_trash_donot_disturb", true);
        // Tapping the row itself, not its tick, opens the viewer for that picture.
        tap(row(list, 1));
        SolraFenViewImgAct viewer = startedBy(act, SolraFenViewImgAct.class);
        viewer.findViewById(R.id.btnDelete).performClick();
        // The viewer's result removes the picture from the list, so clean turns disabled and the
        // empty view shows.
        returnResult(act, viewer);

        assertFalse(act.findViewById(R.id.btnClean).isEnabled());
        assertEquals(View.VISIBLE, act.findViewById(R.id.viewEmpty).getVisibility());
    }
}
