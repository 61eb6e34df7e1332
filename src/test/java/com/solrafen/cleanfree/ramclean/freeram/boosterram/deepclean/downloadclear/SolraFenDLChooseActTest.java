/*
 * Tests the download cleaner list. Four files of different kinds in the public Download folder are
 * handed over through IntentModel in mixed order, and the screen groups them under fixed headers
 * in a set order. SolraFenDeepListsTest's helpers write the files and tap a file's row. Deleting
 * one ticked file removes it from disk, and because its group becomes empty, the group's header
 * leaves the list too.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.downloadclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter;
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.SolraFenDeepListsTest;
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SolraFenDLChooseActTest extends AppTestCase {

    @Test
    public void downloadsAreGroupedByKindAndTheTickedOneDeleted() throws IOException {
        // Set inside the test because this class has no @Before; io() work then runs on the test
        // thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File picture = SolraFenDeepListsTest.write(dir, "photo.jpg", 10, 0);
        File document = SolraFenDeepListsTest.write(dir, "bill.pdf", 20, 0);
        File apk = SolraFenDeepListsTest.write(dir, "game.apk", 30, 0);
        File other = SolraFenDeepListsTest.write(dir, "data.bin", 40, 0);
        // Given in the order other, apk, document, picture, the headers still come out as
        // Pictures, Documents, Installation packages, Other files.
        IntentModel.setDownloadList(new ArrayList<>(Arrays.asList(other, apk, document, picture)));
        SolraFenDLChooseAct activity = Robolectric.buildActivity(SolraFenDLChooseAct.class,
                new Intent(RuntimeEnvironment.getApplication(), SolraFenDLChooseAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_files);
        // The data list mixes header items, which are AppSpecialTimeExpandItemInfo, with file
        // items; only the headers' titles are collected.
        List<Object> rows = ((BaseExpandableAdapter) list.getAdapter()).getDataList();
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof AppSpecialTimeExpandItemInfo) {
                titles.add(((AppSpecialTimeExpandItemInfo) row).getTitle());
            }
        }
        assertEquals(Arrays.asList("Pictures", "Documents", "Installation packages", "Other files"), titles);
        // View index 3 is bill.pdf: the Pictures header, photo.jpg, the Documents header, then
        // bill.pdf.
        assertTrue(((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getText().toString().equals("bill.pdf"));

        SolraFenDeepListsTest.tap(list, document);
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(document.exists());
        assertTrue(picture.exists() && apk.exists() && other.exists());
        // There are eight rows before, four headers and four files. Removing bill.pdf empties
        // Documents, so its header goes too, leaving 6.
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
