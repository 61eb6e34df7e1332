/*
 * Replacement for the TakePhoto library (not served by a registry), written from the app's callers:
 * pick a photo from the gallery and get back a compressed copy of it.
 */
package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Opens the gallery; the picked photo comes back through onActivityResult. */
    void onPickFromGallery();

    /** Hands the activity's result on; a picked photo is compressed and reported to the listener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
