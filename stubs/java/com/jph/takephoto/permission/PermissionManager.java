/*
 * Replacement for the TakePhoto library (see TakePhoto): the permissions a picker call needs. Picking
 * reads the storage; when that is not granted it is requested and the call waits (WAIT).
 */
package com.jph.takephoto.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public static final int REQUEST_CODE = 2000;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public enum TPermissionType {
        /**
         * Only GRANTED and WAIT exist here; TakePhoto's enum also has DENIED, NOT_NEED and
         * separate camera-denied and storage-denied cases.
         */
        GRANTED, WAIT
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (!method.getName().startsWith("onPick")) {
            return TPermissionType.GRANTED;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(contextWrap.getActivity(), missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }
}
