/*
 * Drives the custom splash flow from start to end in one Robolectric test: the guide screen, the
 * photo and frame picker, the crop step, the share screen and the edit screen. Each screen is
 * built from the intent the previous one started, so extras pass along as they would on a device.
 * The main looper is idled after every tap so posted work runs before the checks. The VIP state
 * set through PremiumTestCase and the "open_splash_custom_img" preference read through SPHelper
 * decide which screen the entry opens.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumTestCase;
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The VIP custom splash: guide, photo and frame, share, edit; the picture the splash shows. Native
 * graphics decode the content provider's picture as a phone does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanCustomSplashTest extends PremiumTestCase {

    /**
     * Pops the next intent the activity started and checks its target class. If nothing was
     * started, the intent is null and getComponent throws a NullPointerException, so a missing
     * start fails the test on this line.
     */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * clearDebouncers runs before each click because the test taps the same button more than once,
     * such as btnOpen before and after becoming VIP. Idling afterwards lets anything the click
     * posted run.
     */
    private void tap(android.view.View view) throws ReflectiveOperationException {
        clearDebouncers();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real picture, as a gallery or crop app writes one. */
    private static void writeJpeg(File file) throws java.io.IOException {
        // ImageIO writes a 60 by 90 all-black RGB JPEG. The parent folder is made first because
        // cache and files subfolders may not exist yet.
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 90, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * Builds the target screen with the very intent the previous screen started, after nextStarted
     * has checked its class.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(from, screen)).setup().get();
    }

    @Test
    public void vipMakesSharesAndClosesTheirSplash() throws Exception {
        // Not VIP: the guide's button goes to the subscription page and the guide stays.
        // The home page opens the entry.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The user is not VIP and no splash has been made, so the entry starts the guide.
        CleanCustomGuideAct.Companion.start(home);
        CleanCustomGuideAct guide = open(home, CleanCustomGuideAct.class);
        tap(guide.findViewById(R.id.btnOpen));
        nextStarted(guide, PremiumSolraFenActivity.class);
        assertFalse(guide.isFinishing());

        // Once VIP, the same button starts the select screen and the guide finishes itself.
        becomeVip("vip_1_month");
        tap(guide.findViewById(R.id.btnOpen));
        Intent selectIntent = nextStarted(guide, CleanCustomSelectAct.class);
        assertTrue(guide.isFinishing());

        // A gallery app is there; the user picks a photo and a frame.
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registers a gallery for ACTION_PICK on the images content URI so the pick intent
        // resolves to an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        CleanCustomSelectAct select = Robolectric.buildActivity(CleanCustomSelectAct.class, selectIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(select.findViewById(R.id.btnSelect));
        Intent pickIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
        File photo = new File(select.getCacheDir(), "photo.jpg");
        writeJpeg(photo);
        // Chooses the item at position 2 before the gallery result comes back, so the picture is
        // made with that choice.
        select.onItemChanged(null, 2);
        shadowOf(select).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop screen writes the cropped photo where it is told (files/... of the app's file provider).
        Intent crop = shadowOf(select).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with "/files/", which maps onto getFilesDir. For a path
        // "/files/a/b.jpg", the crop is written to filesDir/a/b.jpg.
        writeJpeg(new File(select.getFilesDir(), output.getPath().substring("/files/".length())));
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, null);
        // Gives the main looper 300 ms so delayed work after the crop result can run before the
        // checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The splash picture is made and switched on, which the splash screen shows a VIP user.
        File splash = new File(SplashCustomUtils.INSTANCE.getCustomImgPath());
        assertTrue(splash.length() > 0);
        assertTrue(SPHelper.getInstance().getBoolean("open_splash_custom_img", false));
        assertTrue(select.isFinishing());
        CleanCustomShareAct share = open(select, CleanCustomShareAct.class);
        tap(share.findViewById(R.id.btnShare));
        // The share button starts a chooser that wraps an ACTION_SEND whose stream is the share
        // URI from SplashCustomUtils.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SplashCustomUtils.INSTANCE.getShareUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Back from the share screen goes on to the edit screen rather than only closing.
        share.onBackPressed();
        nextStarted(share, CleanCustomEditAct.class);

        // From now on the entry opens the edit page; closing there switches the splash off.
        CleanCustomGuideAct.Companion.start(home);
        CleanCustomEditAct edit = open(home, CleanCustomEditAct.class);
        tap(edit.findViewById(R.id.btnClose));
        assertFalse(SPHelper.getInstance().getBoolean("open_splash_custom_img", true));
        assertFalse(splash.exists());
        // With the flag off and the file gone, the entry falls back to the guide.
        CleanCustomGuideAct.Companion.start(home);
        nextStarted(home, CleanCustomGuideAct.class);
    }
}
