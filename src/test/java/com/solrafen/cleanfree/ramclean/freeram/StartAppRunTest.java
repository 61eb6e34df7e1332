/*
 * Walks through start-up and prints a trace. show starts a screen from an intent, lets 2 seconds
 * of main-looper time pass, and prints every visible non-empty text. The test then passes the
 * splash's next started intent back into show. The consent step is taken only when its checkbox
 * exists and is shown, so the same test covers both a first run and a later one. The asserts only
 * check that a launcher intent exists, that the splash starts a next screen, and that the screen
 * built is the class that intent names.
 */
package com.solrafen.cleanfree.ramclean.freeram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: starts the app the way its launcher does. Robolectric has created the
 * Application the manifest names; the manifest's launcher entry is started with the backend
 * stand-in running, the privacy consent is accepted when it shows (first run), and each started
 * screen is followed and its visible texts printed, up to the screen after the splash.
 * Run alone: mvn -B test -Dtest=StartAppRunTest
 */
public class StartAppRunTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startTheAppThroughTheSplash() {
        System.out.println("== Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);

        Activity splash = show(launch);
        CheckBox consent = splash.findViewById(R.id.cbAgree);
        if (consent != null && consent.isShown()) {
            System.out.println("-- accepting the privacy consent");
            consent.setChecked(true);
            splash.findViewById(R.id.btn_agree_and_continue).performClick();
            // Half a second lets the work posted by the click run before the next started intent
            // is read.
            idle(Duration.ofMillis(500));
        }
        // This is the intent the splash passed to startActivity, or null if it started none.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        Activity main = show(next);
        // This holds only when the next intent names the activity class itself rather than an
        // alias.
        assertEquals(next.getComponent().getClassName(), main.getClass().getName());
    }

    /** Starts the screen the intent names (through an activity-alias to its target), waits, prints its texts. */
    private Activity show(Intent intent) {
        ComponentName component = intent.getComponent();
        String screen;
        Activity activity;
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            // For an activity-alias, targetActivity names the real class; buildActivity needs a
            // loadable class, and the alias name alone would not load one.
            screen = info.targetActivity != null ? info.targetActivity : info.name;
            activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // Wrapped in an unchecked exception so the test method need not declare these
            // exceptions.
            throw new IllegalStateException(e);
        }
        idle(Duration.ofMillis(2000));
        System.out.println("== Screen: " + screen);
        for (String text : visibleTexts(activity.getWindow().getDecorView(), new ArrayList<>())) {
            System.out.println("   " + text);
        }
        return activity;
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
