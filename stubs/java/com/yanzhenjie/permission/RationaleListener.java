/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission), written from the app's
 * callers: told when a permission that was refused before is asked for again, so the screen can
 * explain it first. rationale.resume() asks again, rationale.cancel() gives up (a denial).
 */
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
