/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), written from the app's
 * callers: asks for runtime permissions from a FragmentActivity and emits the outcome. The system
 * dialog's answer comes back to a small headless fragment that this class adds to the activity.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Of the library's API only requestEachCombined is here; request, requestEach, ensure, isGranted,
 * isRevoked and setLogging are not.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for all permissions at once (only those not held yet) and emits one Permission for the
     * set: granted when all are granted, shouldShowRequestPermissionRationale when any refused one
     * may be asked again.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.defer(() -> {
            boolean allGranted = true;
            for (String permission : permissions) {
                allGranted &= isGranted(permission);
            }
            // Unlike the library, permissions revoked by device policy are not singled out as
            // denied; any permission not yet granted sends the whole set to the system request.
            if (allGranted) {
                return Observable.just(new Permission(TextUtils.join(", ", permissions), true, false));
            }
            return requestFragment().request(permissions);
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof RequestFragment) {
            return (RequestFragment) fragment;
        }
        RequestFragment created = new RequestFragment();
        manager.beginTransaction().add(created, TAG).commitNow();
        return created;
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Permission> pending;

        Observable<Permission> request(String[] permissions) {
            pending = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return pending;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = permissions.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            PublishSubject<Permission> subject = pending;
            pending = null;
            subject.onNext(new Permission(TextUtils.join(", ", permissions), granted, rationale));
            subject.onComplete();
        }
    }
}
