/*
 * Builds the intents for taking a photo, picking from the gallery and cropping, and routes their
 * results back to a CropCallback. Both flows share the file in CropParams.uri: capture writes the
 * photo there, and the crop writes its result there too. handleResult decides from that file, or
 * from the returned Uri, what to report. A camera result starts a second activity with
 * REQUEST_CROP, so the caller's onActivityResult must pass every result back here until a callback
 * method fires.
 */
package com.mitenor.teacher.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像等图片的拍照、相册选取与裁剪. 请求码: 127 为相册选图并裁剪(及拍照后的裁剪), 128 为拍照
 */
public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /**
     * 在 onActivityResult 中调用, 只处理 127/128 两个请求码, 其他结果不处理
     */
    public static void handleResult(CropCallback callback, int requestCode, int resultCode, Intent data) {
        if (callback == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
            return;
        }
        // Cancel is reported for either request code, before params are read.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCropCancel();
            return;
        }
        // Result codes other than OK and CANCELED end here with no callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = callback.getCropParams();
        if (params == null) {
            callback.onCropFailed("CropParams must not be null");
            return;
        }
        switch (requestCode) {
            case REQUEST_CROP:
                // 裁剪结果写在 params.uri; 不支持裁剪的相册只返回所选图片的Uri
                if (isFileWritten(params.uri)) {
                    callback.onPhotoCropped(params.uri);
                } else if (data != null && data.getData() != null) {
                    callback.onPhotoCropped(data.getData());
                } else {
                    callback.onCropFailed("No cropped image returned");
                }
                break;
            case REQUEST_CAMERA:
                // 拍照完成, 接着裁剪拍到的照片
                Activity activity = callback.getContext();
                if (activity == null) {
                    callback.onCropFailed("CropCallback's context must not be null");
                    return;
                }
                try {
                    // The crop reads from and writes to the same params.uri, and its result
                    // returns through the REQUEST_CROP branch above.
                    activity.startActivityForResult(buildCropFromUriIntent(params), REQUEST_CROP);
                } catch (ActivityNotFoundException e) {
                    // 没有裁剪程序时直接使用拍到的照片
                    callback.onPhotoCropped(params.uri);
                }
                break;
        }
    }

    /** 拍照, 照片保存到 uri (先删除上次留下的文件) */
    public static Intent buildCaptureIntent(Uri uri) {
        // Removing the old file keeps isFileWritten from mistaking a previous run's output for a
        // new result; only file: Uris are touched.
        clearCachedFile(uri);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /** 从相册选图并裁剪, 结果写到 params.uri (先删除上次留下的文件) */
    public static Intent buildCropFromGalleryIntent(CropParams params) {
        clearCachedFile(params.uri);
        return buildCropIntent(Intent.ACTION_GET_CONTENT, params);
    }

    /** 裁剪 params.uri 处的图片(拍照后), 结果写回 params.uri */
    private static Intent buildCropFromUriIntent(CropParams params) {
        return buildCropIntent("com.android.camera.action.CROP", params);
    }

    private static Intent buildCropIntent(String action, CropParams params) {
        // Every extra is copied straight from params; EXTRA_OUTPUT points the crop at params.uri,
        // which is where handleResult looks for the result.
        return new Intent(action, null)
                .setDataAndType(params.uri, params.type)
                .putExtra("crop", params.crop)
                .putExtra("scale", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    private static void clearCachedFile(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private static boolean isFileWritten(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        // An existing but empty file counts as not written.
        return file.exists() && file.length() > 0;
    }
}
