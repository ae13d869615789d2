/*
 * Holds the settings written into the capture and crop intents, all public and mutable. The
 * constructor fills in defaults: a square crop to a 300x300 JPEG, written to a fixed file name in
 * the cache directory, with no bitmap returned in the intent. Instances built against the same
 * cache directory share that file, so a new capture or crop overwrites the previous one.
 */
package com.mitenor.teacher.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 图片裁剪参数. uri 既是拍照的保存位置, 也是裁剪结果的输出位置
 */
public class CropParams {

    public static final String CROP_TYPE = "image/*";
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    /** 默认1:1裁剪, 输出300x300 */
    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;
    /** 拍照/裁剪使用的缓存文件名 */
    public static final String CROP_CACHE_FILE_NAME = "crop_cache_file.jpg";

    public Uri uri;

    public String type;
    public String outputFormat;
    public String crop;

    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;

    public int aspectX;
    public int aspectY;

    public int outputX;
    public int outputY;

    public CropParams() {
        uri = buildUri();
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        // The crop extra is the string "true", not a boolean, and it goes into the intent in that
        // form.
        crop = "true";
        scale = true;
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
    }

    /** 缓存目录(优先SD卡上的 youwin/cache/)中的裁剪缓存文件 */
    private static Uri buildUri() {
        String dir = FileUtils.getCacheDir();
        // When FileUtils.getCacheDir gives null, the file goes into the app's own cache directory,
        // taken from UIUtils.getContext.
        File file = dir != null ? new File(dir, CROP_CACHE_FILE_NAME)
                : new File(UIUtils.getContext().getCacheDir(), CROP_CACHE_FILE_NAME);
        return Uri.fromFile(file);
    }
}
