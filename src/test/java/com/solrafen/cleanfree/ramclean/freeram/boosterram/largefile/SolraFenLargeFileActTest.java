/*
 * Exercises the large-file cleaner screen against files created on disk: scanning and grouping by
 * type, the bulk clean with its confirmation, per-file actions from a dialog, the whitelist round
 * trip and sending feedback to a fake backend. Each test creates files first, then opens the
 * screen with a helper that idles the main looper so scan results are posted before any row is
 * looked up. Rows are found by the text a given view shows, and tapping a file row either opens a
 * viewer or shows a CommonDialog found by tag. The backend comes from the base test case and
 * records the feedback it receives.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.CleanFiles;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenWhiteListAct;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * A tall screen lets the list lay out more rows at once, which the text-based row lookups depend
 * on.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class SolraFenLargeFileActTest extends BackendTestCase {
    /**
     * A long constant, so products such as 12 * MB are computed in long arithmetic.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();

    private SolraFenLargeFileAct open() {
        SolraFenLargeFileAct activity = Robolectric.buildActivity(SolraFenLargeFileAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Looks up a row in the list by the text shown in the view with the given id; the assertions
     * treat a null result as that row not being listed.
     */
    private static View row(SolraFenLargeFileAct activity, int id, String text) {
        return CleanFiles.row(activity.findViewById(R.id.recycler_view), id, text);
    }

    /**
     * Taps a file row and returns the view of the CommonDialog it opened, or null when the tap
     * opened no such dialog, as with a picture going to the viewer.
     */
    private static View tapFile(SolraFenLargeFileAct activity, File file) {
        row(activity, R.id.tv_child_desc, file.getPath()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void largeFilesAreListedByTypeAndBulkCleanDeletesTheSelected() throws Exception {
        File video = CleanFiles.create("Movies/trip.mp4", 12 * MB);
        File backup = CleanFiles.create("Download/backup.zip", 20 * MB);
        File note = CleanFiles.create("Download/note.txt", 1000);
        SolraFenLargeFileAct activity = open();

        // The header size is the listed total in MB: 12 + 20 = 32, shown as "32.0"; the 1000-byte
        // note stays out of the list and out of the total.
        assertEquals("32.0", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        assertNotNull(row(activity, R.id.tv_group_name, "Videos (1)"));
        assertNull(row(activity, R.id.tv_child_desc, note.getPath()));
        // Ticking the group that holds the zip selects only the backup, so the button shows 20.0
        // MB with full-width parentheses around it.
        row(activity, R.id.tv_group_name, "Other files (1)").findViewById(R.id.iv_group_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clean（20.0MB）", ((TextView) activity.findViewById(R.id.btn_clean)).getText().toString());

        activity.findViewById(R.id.btn_clean).performClick();
        // The bulk clean needs confirmation in an AlertDialog before anything is deleted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backup.exists());
        assertTrue(video.exists());
        // The stored size is what remains after cleaning: 32 MB listed minus the 20 MB deleted
        // leaves 12 MB.
        assertEquals(12 * MB, SPHelper.getInstance().getLong("large_file_size", 0));
    }

    @Test
    public void oneFileOpensInTheViewerOrIsCleanedFromItsDialog() throws Exception {
        File picture = CleanFiles.create("Pictures/big.jpg", 11 * MB);
        File archive = CleanFiles.create("Download/old.zip", 15 * MB);
        SolraFenLargeFileAct activity = open();

        // A picture row goes straight to the photo browser rather than to a dialog.
        row(activity, R.id.tv_child_desc, picture.getPath()).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenPhotoBrowseAct.class.getName(), viewer.getComponent().getClassName());

        // The archive's dialog confirm button deletes only that file; the picture is kept.
        tapFile(activity, archive).findViewById(R.id.btn_confirm).performClick();
        assertFalse(archive.exists());
        assertTrue(picture.exists());
    }

    @Test
    public void aWhitelistedFileIsNotListedUntilRemovedFromTheWhitelist() throws Exception {
        File apk = CleanFiles.create("Download/tool.apk", 15 * MB);
        View dialog = tapFile(open(), apk);
        // Adding to the whitelist before confirming keeps the file on disk instead of deleting it.
        dialog.findViewById(R.id.btn_white_add).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());
        assertTrue(TrashWhiteListInfoDaoHelper.getInstance().isWhiteListed(apk.getPath()));
        // The whitelisted file was the only one, so reopening the screen finds nothing and shows
        // the empty layout.
        assertEquals(View.VISIBLE, open().findViewById(R.id.layout_empty).getVisibility());

        SolraFenWhiteListAct whiteList = Robolectric.buildActivity(SolraFenWhiteListAct.class).setup().get();
        // Removing the path from the whitelist screen empties that list and makes the file show up
        // in a fresh scan again.
        CleanFiles.row(whiteList.findViewById(R.id.rv_white_list), R.id.tv_white_item_path, apk.getPath())
                .findViewById(R.id.btn_white_item_remove).performClick();
        assertEquals(View.VISIBLE, whiteList.findViewById(R.id.vgEmptyView).getVisibility());
        assertNotNull(row(open(), R.id.tv_child_desc, apk.getPath()));
    }

    @Test
    public void nothingFoundShowsTheEmptyLayout() {
        SolraFenLargeFileAct activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
        // With nothing found, the clean button is not even clickable.
        assertFalse(activity.findViewById(R.id.btn_clean).isClickable());
    }

    @Test
    public void feedbackGoesToTheBackendWithTheTickedReasons() throws Exception {
        // The rate-dialog flag is stored as already shown before the screen opens.
        SPHelper.getInstance().putBoolean("is_rate_dialog_shown", true);
        CleanFiles.create("Movies/long.mkv", 30 * MB);
        SolraFenLargeFileAct activity = open();
        ((View) activity.findViewById(R.id.tv_feedback_label).getParent()).performClick();
        ViewGroup reasons = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_feedback_reasons);
        // Ticks the second reason, index 1; its text is what the payload below must carry as its
        // first question.
        reasons.getChildAt(1).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_feedback_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The newest feedback the fake backend received is the one just submitted.
        JsonObject sent = backend.feedbacks().get(backend.feedbacks().size() - 1);
        assertEquals("LargeFileClean", sent.get("module").getAsString());
        assertEquals(activity.getString(R.string.BigFiles_ScanResult_Content2), sent.getAsJsonArray("questions").get(0).getAsString());
        // Submitting also dismisses the feedback popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
