package com.mitenor.teacher.ui.activity.course;

/**
 * 文件下载
 */
public interface Downloader {

    /**
     * 下载结果回调，由下载器在其 Handler 所在线程调用
     */
    interface DownloadListener {
        /**
         * 下载完成
         *
         * @param url  下载地址
         * @param path 保存到的本地路径
         */
        void onComplete(String url, String path);

        /**
         * 下载进度，max 为文件总字节数(未知时为 -1)
         */
        void onProgress(int progress, int max);

        /**
         * 下载失败
         */
        void onError(Exception e);
    }

    /**
     * 开始下载 url 到本地 path
     */
    void startDownload(String url, String path);
}
