/*
 * Tests that a text scan result offers the actions that fit its content and that each action
 * works. open() passes content through BarcodeParser and CleanScanTextResultAct.Companion.start
 * exactly as a scan would, then builds the screen from the Intent that start() fired. Every later
 * helper reads the screen field, so open() has to run first in each test. setUp runs io work on
 * the test thread and clears the cached ClipboardHelper. Together these keep clipboard and toast
 * checks synchronous and free of state left by earlier tests.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;
import android.view.View;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.BarcodeParser;
import com.solrafen.cleanfree.ramclean.freeram.util.ClipboardHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Each kind of scanned content gets its actions, and each action does what it names. */
public class CleanScanTextResultActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(). click, visibility and started all read it, so they fail if called before
     * open().
     */
    private CleanScanTextResultAct screen;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Sends io-scheduler work to the trampoline scheduler, so background jobs have finished by
        // the time a click returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Nulls the static field named instance, so the helper cached by an earlier test, bound to
        // that test's application, is not used again.
        Field clipboard = ClipboardHelper.class.getDeclaredField("instance");
        clipboard.setAccessible(true);
        clipboard.set(null, null);
    }

    /** Opens the result as the scanner does, for content of the format named. */
    private CleanScanTextResultAct open(String content, String format) {
        // start() needs a caller. A bare Activity lets the Intent it fires be read back through
        // its shadow.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, 1, opens the screen the way the scanner does. The URL result test
        // documents the same from value.
        CleanScanTextResultAct.Companion.start(scanner, BarcodeParser.INSTANCE.parse(content, format), 1);
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        // The screen is built from the captured Intent, so its extras arrive exactly as start()
        // packed them.
        screen = Robolectric.buildActivity(CleanScanTextResultAct.class, intent).setup().get();
        return screen;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idles the main looper so toasts and other posted work run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private Intent started() {
        // getNextStartedActivity removes the Intent it returns, and it returns null when nothing
        // was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private String clipboard() {
        ClipboardManager manager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Fails with a null pointer if nothing has been copied yet, because getPrimaryClip then
        // returns null.
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Makes the package manager resolve this action, and scheme if given, to a made-up activity.
     * Without one, the screen finds no app and shows the no-app toast.
     */
    private void installHandler(String action, String scheme) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName handler = new ComponentName("com.handler", "com.handler." + action);
        packages.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity resolution only matches filters that include CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A null scheme leaves the filter without data, so it matches Intents that carry no URI,
        // such as a web search.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packages.addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void aWifiCodeConnectsAndCopiesItsNetwork() {
        open("WIFI:T:WPA;S:Home Net;P:secret123;;", "QR_CODE");
        assertEquals(View.VISIBLE, visibility(R.id.llyOperationWifi1));
        // Wi-Fi codes swap the generic open/copy row for the Wi-Fi rows.
        assertEquals(View.GONE, visibility(R.id.llyOperationOpenCopy));

        click(R.id.llyOperationWifi1);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The shadow WifiManager keeps what the screen suggested, so the SSID and passphrase
        // parsed from the code can be checked.
        List<WifiNetworkSuggestion> suggested = wifi.getNetworkSuggestions();
        assertEquals(1, suggested.size());
        assertEquals("Home Net", suggested.get(0).getSsid());
        assertEquals("secret123", suggested.get(0).getPassphrase());
        assertEquals(app.getString(R.string.WiFiSafety_Connecting), ShadowToast.getTextOfLatestToast());

        click(R.id.llyOperationWifiPwdCopy);
        assertEquals("secret123", clipboard());
        click(R.id.llyOperationWifiNameCopy);
        assertEquals("Home Net", clipboard());
    }

    @Test
    public void aRefusedNetworkSaysSo() {
        open("WIFI:T:WPA;S:Home Net;P:secret123;;", "QR_CODE");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Makes addNetworkSuggestions report a failure. The screen then shows the set_email_error
        // string in place of the connecting toast.
        shadowOf(wifi).setAddNetworkSuggestionsResult(WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL);
        click(R.id.llyOperationWifi1);
        assertEquals(app.getString(R.string.set_email_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookmarkOpensAndCopiesItsLink() {
        open("MEBKM:TITLE:Example;URL:https://example.com/a;;", "QR_CODE");
        assertEquals(View.VISIBLE, visibility(R.id.llyOperationAddBookmark));

        click(R.id.llyOperationOpenLink);
        Intent browser = started();
        // The link opens in the in-app browser through SolraFenBrowser.EXTRA_URL, not through an
        // implicit view Intent.
        assertEquals(SolraFenBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/a", browser.getStringExtra(SolraFenBrowser.EXTRA_URL));
        click(R.id.llyOperationOpenCopy);
        assertEquals("https://example.com/a", clipboard());
    }

    @Test
    public void aPhoneNumberDialsTextsAndSaysWhenNoAppCan() {
        open("SMSTO:+4912345:see you", "QR_CODE");
        click(R.id.llyOperationPhone);
        // No dial handler is registered yet, so nothing starts and the no-app toast appears.
        assertNull(started());
        assertEquals(app.getString(R.string.SafeScanner_NoApp_Avaliable_txt), ShadowToast.getTextOfLatestToast());

        installHandler(Intent.ACTION_DIAL, "tel");
        installHandler(Intent.ACTION_SENDTO, "sms");
        // The same tap after registering handlers. "SMSTO:+4912345:see you" gives the tel URI
        // tel:+4912345 and an sms body of "see you".
        click(R.id.llyOperationPhone);
        assertEquals("tel:+4912345", started().getDataString());
        click(R.id.llyOperationMessages);
        Intent sms = started();
        assertEquals("sms:+4912345", sms.getDataString());
        assertEquals("see you", sms.getStringExtra("sms_body"));
        click(R.id.llyOperationOpenCopy);
        assertEquals("+4912345", clipboard());
    }

    @Test
    public void textCopiesAndSearchesTheWeb() {
        installHandler(Intent.ACTION_WEB_SEARCH, null);
        open("hello world", "QR_CODE");
        // Plain text from a QR code hides the shop search. The EAN_13 test below shows it.
        assertEquals(View.GONE, visibility(R.id.llyOperationAmazon));

        click(R.id.llyOperationOpenCopy);
        assertEquals("hello world", clipboard());
        assertEquals(app.getString(R.string.SafeScanner_Copied_txt), ShadowToast.getTextOfLatestToast());
        click(R.id.lly_operation_open_browser);
        // The web search carries the scanned text as SearchManager.QUERY.
        assertEquals("hello world", started().getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void aProductCodeSearchesTheShopAndTheHistoryOpens() {
        open("4006381333931", "EAN_13");
        assertEquals(View.VISIBLE, visibility(R.id.llyOperationAmazon));

        click(R.id.llyOperationAmazon);
        Intent browser = started();
        assertEquals(SolraFenBrowser.class.getName(), browser.getComponent().getClassName());
        // The code is appended to the search URL, so 4006381333931 becomes ?k=4006381333931.
        assertEquals("https://www.amazon.com/s?k=4006381333931", browser.getStringExtra(SolraFenBrowser.EXTRA_URL));
        // The title bar's right button leads to the scan history.
        TitleBars.of(screen).pageRight.performClick();
        assertEquals(SolraFenScanHistoryAct.class.getName(), started().getComponent().getClassName());
    }
}
