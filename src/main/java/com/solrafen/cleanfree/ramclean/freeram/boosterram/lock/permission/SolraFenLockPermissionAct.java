/*
 * Screen that lists the app-lock permissions, lets the user tap a missing one, and moves on to the
 * unlock screen once all are granted. initPresenter creates the presenter and initView sets up the
 * recycler and adapter. onResume hides any floating guide and reloads the list, so coming back
 * from a settings screen refreshes the states. showPermissionList replaces the adapter contents
 * and, if no item is missing, starts SolraFenUnLockAct and finishes; releaseResources stops the
 * presenter's watch timer.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.skyunion.baseui.BaseActivity;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SolraFenUnLockAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.adapter.PermissionAdapter;
import com.solrafen.cleanfree.ramclean.freeram.data.model.PermissionModel;
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow;

import java.util.List;

public class SolraFenLockPermissionAct extends BaseActivity implements LockPermissionContract.View {
    PermissionAdapter adapter;
    /**
     * The application context, not the activity, is kept here and given to the presenter.
     */
    Context context;
    RecyclerView mRecyclerView;
    LockPermissionPresenter presenter;

    @Override
    public void initListener() {
        // Every row click is forwarded to the presenter, which ignores rows that are already
        // granted.
        this.adapter.setOnItemClickListener((view, permissionModel, i) -> presenter.handlePermissionClick(permissionModel));
    }

    @Override
    protected void initPresenter() {
        this.context = getApplicationContext();
        this.presenter = new LockPermissionPresenter(this.context, this);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_permission_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initView(Bundle bundle) {
        initTitleBar();
        this.titleBar.setSubPageTitle(R.string.applock_txt_title);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new PermissionAdapter();
        this.mRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showPermissionList(List<PermissionModel> list) {
        // Clearing first keeps each reload from appending duplicate rows.
        this.adapter.clear();
        this.adapter.addAll(list);
        for (PermissionModel model : list) {
            if (!model.isAccess) {
                // A single missing item keeps the user on this screen.
                return;
            }
        }
        // Everything app lock needs is granted: on to the lock.
        startActivity(new Intent(this, SolraFenUnLockAct.class).putExtra("is_self_open", true).putExtra("lock_from", "entry_applock"));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any floating guide left over from a settings screen before the list is reloaded.
        FloatWindow.Companion.hide();
        this.presenter.loadPermissionList();
    }

    @Override
    protected void releaseResources() {
        this.presenter.stopPermissionWatch();
    }
}
