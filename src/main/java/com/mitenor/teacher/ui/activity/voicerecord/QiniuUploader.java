/*
 * Lazily builds one shared UploadManager on the first request, under the class lock so that
 * concurrent callers get the same instance; the teacher.upload property is read only at that
 * moment.
 */
package com.mitenor.teacher.ui.activity.voicerecord;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 七牛上传管理器, 全局只建一个 UploadManager.
 * The system property teacher.upload ("http://host:port") sends uploads to that host instead of
 * qiniu's own: FixedZone takes a bare "host:port" and builds "http://host:port" from it.
 */
public class QiniuUploader {

    private static UploadManager uploadManager;

    public static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            String upload = System.getProperty("teacher.upload");
            // An unset or empty property keeps the library's default configuration.
            if (upload == null || upload.length() == 0) {
                uploadManager = new UploadManager();
            } else {
                // FixedZone 只要 host[:port], 去掉协议头和结尾的斜杠
                String host = upload.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/+$", "");
                Configuration config = new Configuration.Builder()
                        .zone(new FixedZone(new String[]{host}))
                        .useHttps(upload.startsWith("https://"))
                        .build();
                uploadManager = new UploadManager(config);
            }
        }
        return uploadManager;
    }
}
