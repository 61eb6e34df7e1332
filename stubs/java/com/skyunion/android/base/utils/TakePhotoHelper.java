/*
 * Stand-in for the maker's base library, written from the app's callers: starts a photo pick on a
 * TakePhoto. Source 0 is the gallery, the only source the app asks for.
 */
package com.skyunion.android.base.utils;

import com.jph.takephoto.app.TakePhoto;

public class TakePhotoHelper {
    private static final TakePhotoHelper INSTANCE = new TakePhotoHelper();

    public static TakePhotoHelper getInstance() {
        return INSTANCE;
    }

    public void selectPhoto(TakePhoto takePhoto, int source) {
        if (takePhoto != null && source == 0) {
            takePhoto.onPickFromGallery();
        }
    }
}
