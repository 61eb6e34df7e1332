/*
 * Checks the same-pictures list opened from the scan screen. It covers which copies start
 * selected, moving them to the bin through the tip dialog, cancelling a move from the progress
 * dialog, and removing a copy from the viewer. openSamePictures stores the scan in a field, so a
 * test can hand the list's result back to it and check the updated count.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteProgressDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteTipDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SolraFenImageListSortActTest extends ImageCleanTestCase {

    /**
     * The scan screen that started the list; set by each call to openSamePictures.
     */
    private ImageSolraFenScanAct scan;

    private SolraFenImageListSortAct openSamePictures() {
        scan = Robolectric.buildActivity(ImageSolraFenScanAct.class, ImageSolraFenScanAct.newIntent(app)).setup().get();
        idle();
        scan.findViewById(R.id.layout_same_pictures).performClick();
        return startedBy(scan, SolraFenImageListSortAct.class);
    }

    /**
     * Three same pictures: the oldest is kept, the two others are ticked; cleaning them (after
     * the tip, told not to ask again) moves them to the bin, and the scan counts them gone.
     */
    @Test
    public void samePicturesKeepTheOldestAndMoveTheRestToTheBin() throws Exception {
        // Three red pictures at 1, 3 and 2 billion ms, plus one blue one. The oldest, a.png, is
        // kept. The other two are selected in time order: copy2, then copy1.
        String kept = writePicture("a.png", Color.RED, 1_000_000_000L);
        String copy1 = writePicture("a1.png", Color.RED, 3_000_000_000L);
        String copy2 = writePicture("a2.png", Color.RED, 2_000_000_000L);
        writePicture("b.png", Color.BLUE, 4_000_000_000L);
        SolraFenImageListSortAct act = openSamePictures();
        assertEquals(new ArrayList<>(Arrays.asList(copy2, copy1)), act.getSelectedPaths());
        TextView clean = act.findViewById(R.id.btnClean);
        assertTrue(clean.isEnabled());

        // With the flag unset, clean first shows the tip. Ticking "do not ask" there and
        // confirming stores the flag.
        clean.performClick();
        DialogFragment tip = shownDialog(act, ImageCleanDeleteTipDialog.class);
        ((CheckBox) tip.requireView().findViewById(R.id.cb_do_not_ask)).setChecked(true);
        click(tip, R.id.btn_confirm);

        assertTrue(SPHelper.getInstance().getBoolean("image_move_to_trash_donot_disturb", false));
        assertTrue(new File(kept).exists());
        assertFalse(new File(copy1).exists());
        assertFalse(new File(copy2).exists());
        // Both copies are moved into the bin and the kept picture stays. The selection empties, so
        // clean turns disabled.
        assertEquals(2, binNames().length);
        assertEquals(new ArrayList<>(), act.getSelectedPaths());
        assertFalse(clean.isEnabled());

        // Leaving the list reports RESULT_OK. Handed back to the scan, that result brings the copy
        // count down to 0.
        act.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        returnResult(scan, act);
        assertTrue(((TextView) scan.findViewById(R.id.tv_same_count)).getText().toString().startsWith("0 · "));
    }

    /** Cancel before any picture is moved: nothing leaves its place and nothing is reported. */
    @Test
    public void cancellingTheMoveLeavesThePictures() throws Exception {
        writePicture("a.png", Color.RED, 1_000_000_000L);
        String copy = writePicture("a1.png", Color.RED, 2_000_000_000L);
        SolraFenImageListSortAct act = openSamePictures();
        // With the flag set, clean skips the tip and shows the progress dialog straight away.
        SPHelper.getInstance().putBoolean("image_move_to_trash_donot_disturb", true);
        // The worker thread holds the move back until the dialog is cancelled.
        TestScheduler worker = new TestScheduler();
        // Installed after setUpPictures, so it replaces the trampoline for this test only.
        RxJavaPlugins.setIoSchedulerHandler(s -> worker);

        act.findViewById(R.id.btnClean).performClick();
        click(shownDialog(act, ImageCleanDeleteProgressDialog.class), R.id.btn_cancel);
        // Cancel is clicked before the queued move runs. Running it afterwards must still move
        // nothing, and the copy stays selected.
        worker.triggerActions();
        idle();

        assertTrue(new File(copy).exists());
        assertEquals(0, binNames().length);
        assertEquals(Arrays.asList(copy), act.getSelectedPaths());
    }

    /** The ticked copy moved to the bin from the viewer: nothing is left to clean. */
    @Test
    public void theCopyMovedFromTheViewerLeavesNothingToClean() throws Exception {
        writePicture("a.png", Color.RED, 1_000_000_000L);
        writePicture("a1.png", Color.RED, 2_000_000_000L);
        SolraFenImageListSortAct act = openSamePictures();
        SPHelper.getInstance().putBoolean("image_move_to_trash_donot_disturb", true);
        // Position 2 is the selected copy. With the flag set, the viewer's delete moves it without
        // the tip, and its result leaves nothing selected.
        tap(row(act.findViewById(R.id.rvGallery), 2));
        SolraFenViewImgAct viewer = startedBy(act, SolraFenViewImgAct.class);
        viewer.findViewById(R.id.btnDelete).performClick();
        returnResult(act, viewer);

        assertFalse(act.findViewById(R.id.btnClean).isEnabled());
    }
}
