/*
 * Tests the scan history screen against real rows in the history DAO. save() inserts rows
 * synchronously before open() builds the screen. layOut() then idles and lays out the RecyclerView
 * at a fixed size so view holders exist for tap() and the row reads. Rows come from the
 * BaseQuickAdapter's data, where the newest scan comes first and a header row with no model
 * follows it. Deleting goes through both the adapter and the DAO, so both are checked.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.bean.ScanCodeHistory;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.Barcode;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.ScanCodeHistoryDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Past scans are listed, reopen their result, and are deleted one by one or all at once. */
public class SolraFenScanHistoryActTest extends AppTestCase {
    /**
     * Saved with the DANGEROUS verdict, so reopening it must pass that verdict on.
     */
    private static final String LINK = "https://bad.example/x";
    private SolraFenScanHistoryAct screen;
    private RecyclerView list;

    @Before
    public void ioOnTestThread() {
        // Runs DAO work posted to io on the test thread, so queries in the screen finish before
        // layOut() returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    private static void save(int type, String content, String format) {
        // blockingFirst waits for the insert, so every row exists before the screen queries them.
        new ScanCodeHistoryDaoHelper().insert(new ScanCodeHistoryModel(null, type, content, format)).blockingFirst();
    }

    private void open() {
        screen = Robolectric.buildActivity(SolraFenScanHistoryAct.class, new Intent()).setup().get();
        list = screen.findViewById(R.id.rv_history);
        layOut();
    }

    private void layOut() {
        // Delivers posted results first. Then measure and layout at 1080x1920 make RecyclerView
        // create view holders; without a layout pass, findViewHolderForAdapterPosition returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private List<?> rows() {
        // getData holds only the data rows. The empty view is not in it, as the empty-history test
        // shows.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private void tap(int position, int childId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        // Lays out again after each tap, because a tap may change the rows.
        layOut();
    }

    private int deleteButton() {
        return TitleBars.of(screen).pageRight.getVisibility();
    }

    @Test
    public void scansAreListedNewestFirstAndReopenTheirResult() {
        save(0, "hello", "QR_CODE");
        // Saved second, so it is the newest and comes first.
        save(UrlSafetyList.DANGEROUS, LINK, "QR_CODE");
        open();

        // Two scans plus one header: [LINK, header, "hello"].
        assertEquals(3, rows().size());
        assertEquals(LINK, ((ScanCodeHistory) rows().get(0)).getModel().getContent());
        assertNull("the header row follows the newest scan", ((ScanCodeHistory) rows().get(1)).getModel());
        assertEquals(ScanCodeHistory.Companion.getHeaderType(), ((ScanCodeHistory) rows().get(1)).getItemType());
        assertEquals("hello", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, deleteButton());

        // Reopening a link goes to the URL result, with its stored verdict and from 2, which marks
        // the history as the caller.
        tap(0, R.id.tv_check);
        Intent url = shadowOf(screen).getNextStartedActivity();
        assertEquals(SolraFenScanUrlResultAct.class.getName(), url.getComponent().getClassName());
        assertEquals(LINK, url.getStringExtra("url"));
        assertEquals(UrlSafetyList.DANGEROUS, url.getIntExtra("type", 0));
        assertEquals(2, url.getIntExtra("from", 0));
        // A text scan reopens the text result, with a Barcode under BARCODE_KEY.
        tap(2, R.id.tv_check);
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals(CleanScanTextResultAct.class.getName(), text.getComponent().getClassName());
        assertEquals("hello", ((Barcode) text.getSerializableExtra("BARCODE_KEY")).getText());
        assertEquals(2, text.getIntExtra("from", 0));
    }

    @Test
    public void deletingOneAndClearingAllRemoveThem() {
        save(0, "one", "QR_CODE");
        save(0, "two", "QR_CODE");
        save(0, "three", "QR_CODE");
        open();

        // Rows start as [three, header, two, one]. Deleting position 2 removes "two", which leaves
        // 3 rows and 2 stored scans.
        tap(2, R.id.iv_delete);
        assertEquals(3, rows().size());
        assertEquals(2, new ScanCodeHistoryDaoHelper().queryAll().blockingFirst().size());

        TitleBars.of(screen).pageRight.performClick();
        // Lets the confirmation DialogFragment attach. The next line takes it to be the only
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        layOut();
        assertTrue(new ScanCodeHistoryDaoHelper().queryAll().blockingFirst().isEmpty());
        assertTrue(rows().isEmpty());
        // With nothing to clear, the clear-all button is hidden.
        assertEquals(View.GONE, deleteButton());
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyView() {
        open();
        assertTrue(rows().isEmpty());
        assertEquals(View.GONE, deleteButton());
        // The adapter still reports one item, the empty view at position 0, even though getData is
        // empty.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.getAdapter().getItemViewType(0));
        View empty = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(empty.isShown());
    }
}
