/*
 * Stand-in for the maker's base library: the base of the app's dialogs, a DialogFragment with
 * the hooks initView(View), initData, initListener run once its view exists.
 */
package com.android.skyunion.baseui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initListener() {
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
        if (getDialog() != null) {
            getDialog().setOnKeyListener(this);
        }
        initView(view);
        initData();
        initListener();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /** Shows the dialog unless it is already added. */
    public void show(FragmentManager manager) {
        if (!isAdded() && !manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
    }
}
