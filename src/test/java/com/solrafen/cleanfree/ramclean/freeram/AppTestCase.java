/*
 * Test classes extend this class to get the Robolectric runner and these resets before and after
 * each test. The resets reach static fields by class and field name through reflection, so they
 * need no access from the classes they reset, and they fail with a reflective exception if a name
 * is wrong. Two helpers serve subclasses: timerField reads a Timer out of an object, and
 * assertCancelled checks that a Timer was cancelled.
 */
package com.solrafen.cleanfree.ramclean.freeram;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the app's tests. The sandbox's classes outlive a test while its clock starts again at
 * the same time, so the tap and broadcast debouncers' last times, and the floating windows of
 * an earlier test's application, are cleared before each test;
 * after it, what the test left posted on the main thread runs (ButterKnife re-enables debounced
 * clicks that way) and RxJava's scheduler hooks are reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void clearDebouncers() throws ReflectiveOperationException {
        // Kotlin keeps a top-level property as a static field of the file's Kt class, which is why
        // that class is named here.
        setStatic("com.solrafen.cleanfree.ramclean.freeram.util.FastDoubleClickUtilKt", "lastTime", 0L);
        setStatic("com.skyunion.android.base.utils.CommonUtil", "lastClickTime", 0L);
        // The floating windows of an earlier test's application are gone with it.
        setStatic("com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow", "showEnabled", true);
        setStatic("com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow", "ballWatch", null);
        ((java.util.Map<?, ?>) getStatic("com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow", "windows")).clear();
        // A new process starts in normal launch mode with no failed splash ad; the main screen sets
        // intent mode for its process.
        setStatic("com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity", "isIntentModeLaunch", false);
        setStatic("com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity", "isSplashAdShowFailure", false);
    }

    private static Object getStatic(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        // setAccessible is needed because the fields are private; get with a null receiver reads a
        // static field.
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(String className, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The Timer that the owner holds in the named field of its type. */
    protected static Timer timerField(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only the fields that type itself declares, so type must be the
        // declaring class, not a subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (Timer) field.get(owner);
    }

    /** A cancelled Timer refuses new tasks. */
    protected static void assertCancelled(Timer timer) {
        // A live Timer would accept this empty task and the assertion would fail; a cancelled one
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @After
    public void finishMainThreadWork() {
        // This runs before the reset, so posted work still sees the scheduler hooks the test set.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
    }
}
