/*
 * Stand-in for the maker's base library: the base of every screen. It lays the page out under a
 * status-bar strip and a TitleBar, binds ButterKnife views, runs the page hooks in one fixed order,
 * and gives the screens event logging, RxLifecycle binding and a loading dialog.
 *
 * Hook order in onCreate: beforeSetContentView, (content set, views bound), initExtras,
 * initPresenter, initView(Bundle), initView(), initData, initListener, loadData, initOther,
 * registerRxBus, registerEventBus. releaseResources runs in onDestroy.
 *
 * Runtime permission answers arrive as onPermissionsGranted / onPermissionsDenied (each with the
 * permissions of that kind; not called for an empty list). As the RationaleListener of its own
 * requests, a screen asks again at once for a permission that was refused before.
 */
package com.android.skyunion.baseui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.skyunion.baseui.widget.TitleBar;
import com.android.skyunion.language.LocalManageUtil;
import com.skyunion.android.base.utils.L;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity
        implements LifecycleProvider<ActivityEvent>, RationaleListener {
    protected final String TAG = getClass().getSimpleName();
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /** Status-bar strip and title bar together. */
    protected LinearLayout headerView;
    protected View statusBarView;
    protected TitleBar titleBar;
    /** The fragment that gets the back press first, when a screen sets one. */
    protected BaseFragment currentFragment;
    /** The window's decor view, for posting work after the first layout pass. */
    protected View mDecorView;
    private View contentView;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    /** Hears a page background colour (a resolved colour) that the screen mirrors, e.g. on the status bar. */
    public interface OnSetBgColoeCallBack {
        void onSetBgColor(int color);
    }

    protected abstract int getLayoutId();

    protected void beforeSetContentView() {
    }

    protected void initExtras() {
    }

    protected void initPresenter() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected void initOther() {
    }

    protected void registerRxBus() {
    }

    protected void registerEventBus() {
    }

    protected void releaseResources() {
    }

    /** Every screen shows the language the user picked for the app. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        beforeSetContentView();
        setContentView(buildPage());
        mDecorView = getWindow().getDecorView();
        unbinder = ButterKnife.bind(this);
        initExtras();
        initPresenter();
        initView(savedInstanceState);
        initView();
        initData();
        initListener();
        loadData();
        initOther();
        registerRxBus();
        registerEventBus();
    }

    private View buildPage() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        headerView = new LinearLayout(this);
        headerView.setOrientation(LinearLayout.VERTICAL);
        statusBarView = new View(this);
        headerView.addView(statusBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        titleBar = new TitleBar(this);
        titleBar.setOnBackClickListener(v -> onTitleBackClick());
        titleBar.setOnRightClickListener(v -> onPageRightBtnClick());
        headerView.addView(titleBar);
        page.addView(headerView);
        View content = LayoutInflater.from(this).inflate(getLayoutId(), page, false);
        contentView = content;
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    /** Runs when the app comes back to this screen from the background (onRestart). */
    protected void onAppRestart() {
    }

    /** Asks for the page content to be laid out, so work posted next sees measured views. */
    public void prepareContent() {
        contentView.requestLayout();
    }

    /** Shows the page content. */
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    /** Shows the title bar as a sub page: back button and title. */
    public void initTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /** The title bar's back button; goes back by default. */
    protected void onTitleBackClick() {
        onBackPressed();
    }

    /** The title bar's right button. */
    protected void onPageRightBtnClick() {
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null && currentFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Lets the status-bar strip take the height of the system status bar, drawn under it. */
    public void initStatusBar() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : getResources().getDimensionPixelSize(id);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = height;
        statusBarView.setLayoutParams(params);
        statusBarView.setVisibility(View.VISIBLE);
    }

    public RationaleListener getRationaleListener() {
        return this;
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        rationale.resume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
    }

    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
    }

    public void trackEvent(String event) {
        L.logWithTag("Event", event);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void setStatusBarColorRes(@ColorRes int color) {
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    public void setStatusBarBgColor(int color) {
        statusBarView.setBackgroundColor(color);
    }

    public void setStatusBarBackground(@DrawableRes int drawable) {
        statusBarView.setBackgroundResource(drawable);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @NonNull
    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        releaseResources();
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
