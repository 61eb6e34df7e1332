/*
 * Stand-in for the maker's base library: the base of the app's fragments. Hook order in
 * onViewCreated: initView(View, Bundle), initData, initListener. Permission answers reach a
 * fragment through its activity, which hands them on with onPermissionsGranted.
 */
package com.android.skyunion.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.skyunion.android.base.utils.L;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /** True when the fragment used the back press itself. */
    public boolean handleBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
        initListener();
    }

    /** The hosting screen's RationaleListener (null when the host is not a BaseActivity). */
    public RationaleListener getRationaleListener() {
        return getActivity() instanceof RationaleListener ? (RationaleListener) getActivity() : null;
    }

    public void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
    }

    /** The host screen's status-bar strip takes the system bar's height (BaseActivity.initStatusBar). */
    public void initStatusBar() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).initStatusBar();
    }

    public void setStatusBarColorRes(int color) {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).setStatusBarColorRes(color);
    }

    public void trackEvent(String event) {
        L.logWithTag("Event", event);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(requireContext(), activityClass));
    }
}
