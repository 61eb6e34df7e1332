/*
 * Tests the link verdict screen for each UrlSafetyList result and for both callers, the scanner
 * (from 1) and the history (from 2). open() fires SolraFenScanUrlResultAct.Companion.start from a
 * bare Activity, builds the screen from that Intent and idles the looper. Work posted in onCreate,
 * such as opening a safe link at once, therefore runs before the checks. The last test calls
 * UrlSafetyList.verdict directly to check how hosts are matched.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.util.ClipboardHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** A scanned link shows its verdict, and opens, copies or is scanned again. */
public class SolraFenScanUrlResultActTest extends AppTestCase {
    private static final String URL = "https://example.com/page";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on each open(). started() reads whichever screen was opened last.
     */
    private SolraFenScanUrlResultAct screen;

    @Before
    public void freshClipboard() throws ReflectiveOperationException {
        // Clears the cached ClipboardHelper, so a helper from an earlier test is not used again.
        Field clipboard = ClipboardHelper.class.getDeclaredField("instance");
        clipboard.setAccessible(true);
        clipboard.set(null, null);
    }

    /** Opens the verdict as the scanner (from 1) or the history (from 2) does. */
    private SolraFenScanUrlResultAct open(String url, int type, int from) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SolraFenScanUrlResultAct.Companion.start(caller, url, type, from);
        screen = Robolectric.buildActivity(SolraFenScanUrlResultAct.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs what the screen posts while starting, so started() sees any automatic launch.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aDangerousLinkIsNotOfferedAndCanBeScannedAgain() {
        open(URL, UrlSafetyList.DANGEROUS, 2);
        assertEquals(app.getString(R.string.SafeScanner_Dangerous_txt), text(R.id.tv_url_status));
        assertEquals(app.getString(R.string.SafeScanner_DontVisit_txt), text(R.id.tv_url_tip));
        assertEquals(URL, text(R.id.tv_url));
        // The status icon encodes the verdict in two flags: dangerous is enabled and selected,
        // unknown is disabled and selected, and safe is not selected.
        assertTrue(view(R.id.iv_url_status).isEnabled() && view(R.id.iv_url_status).isSelected());
        assertEquals(View.GONE, view(R.id.btn_operation_open_url).getVisibility());
        assertEquals(View.GONE, view(R.id.lly_operation_good).getVisibility());
        // The history button shows only when the caller is not the history.
        assertEquals("no history button when opened from the history", View.GONE, TitleBars.of(screen).pageRight.getVisibility());

        view(R.id.btn_operation_scan).performClick();
        assertEquals(CleanScan2Act.class.getName(), started().getComponent().getClassName());
        // Scanning again opens CleanScan2Act and finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownLinkWarnsAndOpensOnRequest() {
        open(URL, UrlSafetyList.UNKNOWN, 1);
        assertEquals(app.getString(R.string.SafeScanner_Unknow_txt), text(R.id.tv_url_status));
        assertEquals(app.getString(R.string.SafeScanner_Careful_txt), text(R.id.tv_url_tip));
        assertTrue(!view(R.id.iv_url_status).isEnabled() && view(R.id.iv_url_status).isSelected());
        assertEquals(View.VISIBLE, view(R.id.btn_operation_scan).getVisibility());

        view(R.id.btn_operation_open_url).performClick();
        Intent browser = started();
        assertEquals(SolraFenBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(URL, browser.getStringExtra(SolraFenBrowser.EXTRA_URL));
        TitleBars.of(screen).pageRight.performClick();
        assertEquals(SolraFenScanHistoryAct.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aSafeLinkOpensAtOnceFromTheScannerAndOpensOrCopiesFromTheHistory() {
        open(URL, UrlSafetyList.SAFE, 1);
        // A safe link from the scanner opens in the browser at once, with no tap.
        assertEquals(URL, started().getStringExtra(SolraFenBrowser.EXTRA_URL));

        open(URL, UrlSafetyList.SAFE, 2);
        assertEquals(app.getString(R.string.SafeScanner_Safe_txt), text(R.id.tv_url_status));
        assertFalse(view(R.id.iv_url_status).isSelected());
        assertEquals(View.GONE, view(R.id.tv_url_tip).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_operation_scan).getVisibility());
        // From the history, nothing opens until the user asks.
        assertEquals(null, started());

        view(R.id.lly_operation_open_browser).performClick();
        assertEquals(URL, started().getStringExtra(SolraFenBrowser.EXTRA_URL));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        view(R.id.lly_operation_open_copy).performClick();
        // This tap comes right after the browser tap, so it is dropped and nothing is copied.
        assertFalse("a tap right after another is ignored", clipboard.hasPrimaryClip());
        // Moving the clock on by one second is enough for the next tap to be accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(R.id.lly_operation_open_copy).performClick();
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noLinkClosesThePage() {
        // An empty link makes the screen finish straight away.
        assertTrue(open("", UrlSafetyList.SAFE, 1).isFinishing());
    }

    @Test
    public void theSafetyListJudgesAHostAndTheHostsUnderIt() {
        // maps.google.com is judged SAFE by the safety list.
        assertEquals(UrlSafetyList.SAFE, UrlSafetyList.INSTANCE.verdict(app, "https://maps.google.com/x"));
        // The host here is upper-case yet still matches the DANGEROUS list.
        assertEquals(UrlSafetyList.DANGEROUS, UrlSafetyList.INSTANCE.verdict(app, "http://TestSafeBrowsing.appspot.com/"));
        // notgoogle.com ends with the same letters as google.com but is UNKNOWN, so matching is
        // not a plain text suffix test.
        assertEquals("a look-alike host is not listed", UrlSafetyList.UNKNOWN, UrlSafetyList.INSTANCE.verdict(app, "https://notgoogle.com"));
        // Text that is not a link gets UNKNOWN, not an error.
        assertEquals(UrlSafetyList.UNKNOWN, UrlSafetyList.INSTANCE.verdict(app, "no link"));
    }
}
