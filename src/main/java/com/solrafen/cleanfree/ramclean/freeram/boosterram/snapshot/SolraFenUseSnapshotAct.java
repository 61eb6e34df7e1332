/*
 * Shows the intruder-photo settings and the photos taken so far: a switch saved under
 * switch_snapshot_status, a radio group that picks 1 to 3 wrong tries saved under
 * intruder_error_count, and a list filled from AppLockUtils.getIntruderPhotos. Switch changes are
 * saved and posted on RxBus as UpdateIntruderCommand. Turning the switch on without the camera
 * permission asks for it first, and onPermissionsGranted turns it back on. While the screen lives,
 * UpdateIntruderCommand events that carry a photo add it to the top of the list, and a tapped
 * photo can be deleted from disk and list after a confirm dialog.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.skyunion.baseui.BaseActivity;
import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.PermissionsHelper;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.IntruderListAdapter;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.command.UpdateIntruderCommand;

import java.io.File;
import java.util.List;

/**
 * Intruder photos: the switch that takes them, after how many wrong tries, and the photos taken;
 * tapping a photo offers to delete it.
 */
public class SolraFenUseSnapshotAct extends BaseActivity {
    /**
     * Radio buttons in try-count order: the index plus one is the count stored under
     * intruder_error_count, so the default 3 checks TRIES[2] and a stored 2 checks TRIES[1].
     */
    private static final int[] TRIES = {R.id.rb_tries_1, R.id.rb_tries_2, R.id.rb_tries_3};
    private IntruderListAdapter adapter;
    private CheckBox snapshotSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_snapshot;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setSubPageTitle(R.string.intruder_snaps_1);
        // Entering the screen counts as seeing it, so the first-visit flag, the new-photo red dot
        // and the find_intruder text are reset before anything is shown.
        SPHelper.getInstance().putBoolean("is_first_into_use_snapshot", false);
        SPHelper.getInstance().putBoolean("new_intruder_snaps_red_show", false);
        SPHelper.getInstance().putString("find_intruder", "");
        snapshotSwitch = findViewById(R.id.switch_snapshot);
        // The switch is set before initListener attaches its listener, so restoring the saved
        // state neither saves nor posts anything.
        snapshotSwitch.setChecked(SPHelper.getInstance().getBoolean("switch_snapshot_status", false));
        ((RadioGroup) findViewById(R.id.rg_tries)).check(TRIES[SPHelper.getInstance().getInt("intruder_error_count", 3) - 1]);
        adapter = new IntruderListAdapter();
        RecyclerView list = findViewById(R.id.rv_intruder);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Photos already on disk fill the list; showEmpty then shows the empty text when there are
        // none.
        adapter.addAll(AppLockUtils.getIntruderPhotos(this));
        showEmpty();
    }

    @Override
    protected void initListener() {
        snapshotSwitch.setOnCheckedChangeListener((view, checked) -> {
            // Only turning the switch on needs the camera; turning it off is saved straight away.
            if (checked && !PermissionsHelper.hasPermission(this, Manifest.permission.CAMERA)) {
                // Unchecking from inside the listener calls it again with checked false, which
                // saves false and posts UpdateIntruderCommand(false) before the permission request
                // goes out.
                view.setChecked(false);
                // If the permission is granted, onPermissionsGranted checks the switch again, and
                // this listener then runs with the permission held.
                PermissionsHelper.requestPermissions(this, getRationaleListener(), Manifest.permission.CAMERA);
                return;
            }
            SPHelper.getInstance().putBoolean("switch_snapshot_status", checked);
            RxBus.getDefault().post(new UpdateIntruderCommand(checked));
        });
        ((RadioGroup) findViewById(R.id.rg_tries)).setOnCheckedChangeListener((group, id) -> {
            // Maps the checked button id back to its try count: rb_tries_3 at index 2 stores 3.
            for (int i = 0; i < TRIES.length; i++) {
                if (TRIES[i] == id) {
                    SPHelper.getInstance().putInt("intruder_error_count", i + 1);
                }
            }
        });
        adapter.setOnItemClickListener((view, photo, position) -> new CommonDialog()
                .setContent(R.string.intruder_delete_tip)
                .setOnBtnCallBack(new CommonDialog.OnBtnCallBack() {
                    @Override
                    public void onCancel(Integer id) {
                    }

                    @Override
                    public void onConfirm(Integer id) {
                        // The photo's index is looked up again on confirm because photos pushed in
                        // at the top since the tap have moved it, so the tapped position may be
                        // stale.
                        int at = adapter.getData().indexOf(photo);
                        // The row is removed only when the file was really deleted; a failed
                        // delete leaves both the file and the row.
                        if (at >= 0 && new File(photo.path).delete()) {
                            adapter.remove(at);
                            showEmpty();
                        }
                    }
                }).show(getSupportFragmentManager(), "delete"));
        // bindToLifecycle ends this subscription with the screen, and the empty error handler
        // swallows any error.
        RxBus.getDefault().toObservable(UpdateIntruderCommand.class).compose(bindToLifecycle()).subscribe(command -> {
            // Commands without a photo change nothing in the list.
            if (command.photo != null) {
                // The photo goes in at the top, so the rows below shift down by one.
                adapter.getData().add(0, command.photo);
                adapter.notifyItemInserted(0);
                showEmpty();
            }
        }, throwable -> {
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
        // Re-checking the switch runs its listener again, which now saves true and posts the
        // command.
        if (grantPermissions.contains(Manifest.permission.CAMERA)) {
            snapshotSwitch.setChecked(true);
        }
    }

    /**
     * Shows the empty text exactly when the adapter holds no photos; it is called after every
     * change to the list.
     */
    private void showEmpty() {
        findViewById(R.id.tv_empty).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
