/*
 * Covers the app-lock screen in its two modes: first use, where a pattern is drawn twice and the
 * launcher apps are offered for locking, and unlocking a locked app by password, where repeated
 * wrong entries can trigger an intruder photo. Patterns are entered by synthesizing touch events
 * over the centres of a 3 by 3 grid, and passwords by filling the field and pressing the unlock
 * button. State is seeded through AppLockUtils and SPHelper before the activity is built and read
 * back through the same calls afterwards.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.IntruderPhotoModel;
import com.solrafen.cleanfree.ramclean.freeram.service.LockService;
import com.solrafen.cleanfree.ramclean.freeram.widget.PatternLockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

public class SolraFenUnLockActTest extends AppTestCase {
    private static final String NOTES = "com.example.notes";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Cells are numbered 0 to 8 row by row. Column cell % 3 and row cell / 3 map to the centre of
     * their third at (2k + 1) / 6 of the size; cell 5 is column 2, row 1, so x is 5/6 of the width
     * and y is 3/6 of the height. The first point is a DOWN and the rest are MOVEs, so one stroke
     * passes through every cell.
     */
    private static void draw(PatternLockView view, int... cells) {
        for (int i = 0; i < cells.length; i++) {
            float x = view.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP event ends the stroke; its coordinates are not used to pick a cell.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void enter(SolraFenUnLockAct activity, String password) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_unlock).performClick();
    }

    @Test
    public void theFirstOpenSetsAPatternAndThenLocksTheChosenApps() {
        // A launcher entry for the notes app gives the first-use app list one row to offer.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = NOTES;
        notes.activityInfo.name = NOTES + ".Main";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        // Opened by the app itself from the app-lock entry, with no lock saved yet, the screen
        // shows the pattern-setting fragment.
        SolraFenUnLockAct activity = Robolectric.buildActivity(SolraFenUnLockAct.class, new Intent(app, SolraFenUnLockAct.class)
                .putExtra("is_self_open", true).putExtra("lock_from", "entry_applock")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingLockFragment setLock = (SettingLockFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SettingLockFragment.class.getName());
        PatternLockView pattern = setLock.requireView().findViewById(R.id.pattern_view);

        // A three-cell pattern is refused with the too-short message and does not count as the
        // first drawing.
        draw(pattern, 0, 1, 2);
        assertEquals(app.getString(R.string.lock_too_short), ((TextView) setLock.requireView().findViewById(R.id.tv_lock_step)).getText().toString());
        // The same four-cell pattern is drawn twice, once to set and once to confirm; it is then
        // saved as the digits of its cells, "0125".
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppLockUtils.checkLock("0125"));
        assertFalse(SPHelper.getInstance().getBoolean("is_first_setlock", true));
        CheckBox row = (CheckBox) ((LinearLayout) activity.findViewById(R.id.ll_apps)).getChildAt(0);
        assertEquals("Notes", row.getText().toString());
        // Ticking the app's check box locks it and starts the LockService.
        row.performClick();
        assertTrue(AppLockUtils.isAppLocked(NOTES));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordsAreCountedAndPhotographedTheRightOneOpensTheApp() {
        AppLockUtils.saveLock(AppLockUtils.LOCK_TYPE_PASSWORD, "2580");
        AppLockUtils.setAppLocked(app, NOTES, true);
        // The intruder photo is on and set to two wrong entries: after "1111" there is no photo
        // yet, and after "2222" there is one.
        SPHelper.getInstance().putBoolean("switch_snapshot_status", true);
        SPHelper.getInstance().putInt("intruder_error_count", 2);
        // The capture path needs both the camera permission and a front-facing camera registered
        // with the shadow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        SolraFenUnLockAct activity = Robolectric.buildActivity(SolraFenUnLockAct.class,
                new Intent(app, SolraFenUnLockAct.class).putExtra("package_name", NOTES)).setup().get();

        enter(activity, "1111");
        assertEquals(app.getString(R.string.lock_wrong), ((TextView) activity.findViewById(R.id.tv_unlock_tip)).getText().toString());
        assertTrue(AppLockUtils.getIntruderPhotos(app).isEmpty());
        enter(activity, "2222");
        List<IntruderPhotoModel> photos = AppLockUtils.getIntruderPhotos(app);
        assertEquals(1, photos.size());
        assertEquals(NOTES, photos.get(0).packageName);
        // The newest photo's path is also stored under "find_intruder".
        assertEquals(photos.get(0).path, SPHelper.getInstance().getString("find_intruder", ""));
        assertFalse(AppLockUtils.isUnlocked(NOTES));

        // The saved password marks the app unlocked and closes the lock screen.
        enter(activity, "2580");
        assertTrue(AppLockUtils.isUnlocked(NOTES));
        assertTrue(activity.isFinishing());
        // The camera registry is static, so it is cleared for the tests that follow.
        ShadowCamera.clearCameraInfo();
    }
}
