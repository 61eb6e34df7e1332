/*
 * Checks that Test9Act loads a page from the test backend into its WebView and passes store links
 * outside the page. The loaded URL must be the backend's files/keep_family.html, and fetching it
 * over HTTP must show that it contains a market link. After one such link is registered with a
 * handling app, the WebViewClient must launch it as an ACTION_VIEW intent and report it handled,
 * while a link nothing resolves returns false and starts nothing, so it stays in the page.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Test9ActTest extends BackendTestCase {

    @Test
    public void loadsItsPageAndHandsOutsideLinksToAnAppThatOpensThem() throws Exception {
        Test9Act activity = Robolectric.buildActivity(Test9Act.class).setup().get();
        // Drains posted work so the page load has been issued before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.webView);

        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.url() + "files/keep_family.html", page);
        // Reads the page straight from the backend to confirm it is served and contains a market
        // link, the kind of link the client must route.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("market://details?id="));
        }

        // A store link with an app to take it leaves the page; one nothing takes stays in it.
        String link = "market://details?id=com.example.familylocator";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        // The entry answers a view intent for exactly this link with the browsable category; the
        // unknown link used below has no entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), store);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // True means the client took the link itself and started an app for it.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        // False leaves loading to the WebView, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.unknown"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
