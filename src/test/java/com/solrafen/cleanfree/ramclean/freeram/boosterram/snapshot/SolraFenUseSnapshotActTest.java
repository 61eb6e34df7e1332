/*
 * Tests the intruder photo list. Files in the app's files/intruder folder, named with a leading
 * number and an underscore, each become a row. Tapping a row opens the CommonDialog tagged
 * "delete", and confirming it deletes that file and removes its row. Position 0 turns out to be
 * the "2000_" file, so rows are ordered with the higher leading number first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

public class SolraFenUseSnapshotActTest extends AppTestCase {

    @Test
    public void recordedPhotosAreListedAndDeletingOneRemovesIt() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "intruder");
        // mkdirs must return true, so the folder is created fresh and holds only the two files
        // below.
        assertTrue(dir.mkdirs());
        File older = new File(dir, "1000_com.example.notes.jpg");
        // Nothing follows the underscore in this name, and it is still listed.
        File newer = new File(dir, "2000_.jpg");
        // Empty files are enough: the list is built from the files found in the folder.
        assertTrue(older.createNewFile() && newer.createNewFile());

        SolraFenUseSnapshotAct activity = Robolectric.buildActivity(SolraFenUseSnapshotAct.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_intruder);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the newer "2000_" file, the one the delete below removes.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("delete");
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();

        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
