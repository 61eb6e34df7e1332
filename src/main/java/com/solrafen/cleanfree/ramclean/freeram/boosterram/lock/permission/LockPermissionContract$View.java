package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

import com.android.skyunion.baseui.BaseActivity;
import com.solrafen.cleanfree.ramclean.freeram.data.model.PermissionModel;
import com.skyunion.android.base.IBaseView;

import java.util.List;

/**
 * View side of the lock permission screen, driven by LockPermissionPresenter.
 */
public interface LockPermissionContract$View extends IBaseView<LockPermissionContract$Presenter> {
    BaseActivity getActivity();

    /**
     * Receives the full set of rows to show.
     */
    void showPermissionList(List<PermissionModel> list);
}
