/*
 * Fills storage with four junk files, opens the trash list and deselects the log group. It then
 * checks that cleaning deletes only the still-selected files, records a last clean time and opens
 * the result screen with the bytes freed.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.CleanFiles;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.SolraFenDeepResultAct;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The tall screen gives the list room to lay out every group row at once, so CleanFiles.row can
 * find them.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class SolraFenTrashListTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void junkIsListedByKindAndCleanDeletesWhatIsSelected() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The files are 300, 200, 500 and 100 bytes, in that order: log, temporary, uninstall
        // leftover and cache.
        File log = CleanFiles.create("logs/run.log", 300);
        File temp = CleanFiles.create("work/part.tmp", 200);
        File residue = CleanFiles.create("Android/data/com.gone.app/files/save.dat", 500);
        File cache = CleanFiles.create("tools/cache/thumb.bin", 100);
        SolraFenTrashList activity = Robolectric.buildActivity(SolraFenTrashList.class).setup().get();
        View list = activity.findViewById(R.id.rv_trash);

        assertNotNull(CleanFiles.row(list, R.id.tv_group_name, "Temporary files (1)"));
        assertNotNull(CleanFiles.row(list, R.id.tv_group_name, "Uninstall leftovers (1)"));
        assertNotNull(CleanFiles.row(list, R.id.tv_group_name, "Cache (1)"));
        // Tapping the log group's check clears its selection, so run.log is kept.
        CleanFiles.row(list, R.id.tv_group_name, "Log files (1)").findViewById(R.id.iv_group_check).performClick();
        activity.findViewById(R.id.btn_clean_trash).performClick();

        assertTrue(log.exists());
        assertFalse(temp.exists());
        assertFalse(residue.exists());
        assertFalse(cache.exists());
        // Cleaning stores a nonzero timestamp under last_clean_trash_time.
        assertTrue(SPHelper.getInstance().getLong("last_clean_trash_time", 0L) > 0);
        // The result screen is started through the application, so it is read from the app's
        // shadow, not the activity's.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenDeepResultAct.class.getName(), result.getComponent().getClassName());
        // Only the selected groups count: 200 + 500 + 100 = 800 bytes.
        assertEquals(800L, result.getLongExtra("intent_trash_result_size", 0));
    }
}
