/*
 * Pairs the lock permission screen's view with its presenter. The presenter type is an empty
 * marker. The view gives access to its hosting activity and takes the complete list of permission
 * rows in one call rather than row by row.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission;

import com.android.skyunion.baseui.BaseActivity;
import com.solrafen.cleanfree.ramclean.freeram.data.model.PermissionModel;
import com.skyunion.android.base.IBaseView;

import java.util.List;

/**
 * The lock permission screen and its presenter.
 */
public interface LockPermissionContract {

    /**
     * Marker type the view is parameterized with; it declares no methods.
     */
    interface Presenter {
    }

    /**
     * View side of the lock permission screen, driven by LockPermissionPresenter.
     */
    interface View extends IBaseView<Presenter> {
        /**
         * Lets callers reach the activity that hosts the screen.
         */
        BaseActivity getActivity();

        /**
         * Receives the full set of rows to show.
         */
        void showPermissionList(List<PermissionModel> list);
    }
}
