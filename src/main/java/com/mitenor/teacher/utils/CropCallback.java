/*
 * Callbacks that a photo-crop flow reports its result to, plus the CropParams and Activity it
 * needs.
 */
package com.mitenor.teacher.utils;

import android.app.Activity;
import android.net.Uri;

public interface CropCallback {
    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    CropParams getCropParams();

    Activity getContext();
}
