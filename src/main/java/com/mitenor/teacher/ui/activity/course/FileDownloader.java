/*
 * Downloads a URL to a file path on a background thread and reports progress, completion or
 * failure to the listener through the supplied Handler. Each startDownload call starts one new
 * thread that runs download. download streams the response into a temporary file beside the target
 * and renames it over the target only after the whole body is read. Every listener call is posted
 * through handler, so the callbacks run on the thread that owns that Handler's looper. The class
 * keeps no per-download state, so several downloads can share one instance and listener.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程用 HTTP GET 把文件下载到本地，结果通过构造时传入的 Handler 回调。
 * 先写到 path.tmp，下载完整后再改名为 path。
 */
public class FileDownloader implements Downloader {
    private static final String TAG = "FileDownloader";
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;
    /** 每下载这么多字节回调一次进度 */
    private static final int PROGRESS_STEP = 64 * 1024;

    private final Handler handler;
    private final DownloadListener listener;

    /**
     * @param context  调用方(未使用，保存路径由 startDownload 给出)
     * @param handler  回调所在线程的 Handler
     */
    public FileDownloader(Context context, Handler handler, DownloadListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void startDownload(final String url, final String path) {
        // Any exception from download reaches onError, including the non-200 and rename failures
        // it throws itself; onComplete is posted only after download returns normally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, path);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(url, path);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "下载失败: " + url, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private void postProgress(final int progress, final int max) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress, max);
            }
        });
    }

    private void download(String url, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        InputStream in = null;
        OutputStream out = null;
        File target = new File(path);
        File temp = new File(path + ".tmp");
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            // getContentLength returns -1 when the server sends no length, and that -1 is passed
            // on as max unchanged.
            final int max = connection.getContentLength();
            File parent = target.getParentFile();
            if (parent != null) {
                // The result of mkdirs is not checked; a directory that could not be made shows up
                // as an exception when the temp file is opened.
                parent.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int total = 0;
            int reported = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                // Progress fires once at least PROGRESS_STEP new bytes have arrived since the last
                // report; with full 8192-byte reads, a 150 KB body reports at 65536, 131072 and
                // finally 153600.
                if (total - reported >= PROGRESS_STEP) {
                    reported = total;
                    postProgress(total, max);
                }
            }
            // Reports the last partial chunk, so listeners always see the final total unless it
            // was already reported exactly.
            if (total != reported) {
                postProgress(total, max);
            }
            // Closed before the rename so all data is written; setting out to null keeps finally
            // from closing it a second time.
            out.close();
            out = null;
            // The old file is deleted first so the rename can take its place; if the delete fails,
            // the old file stays and finally removes the temp file.
            if (target.exists() && !target.delete()) {
                throw new IOException("无法覆盖 " + path);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("无法保存 " + path);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // After a successful rename the temp file no longer exists, so this only removes a
            // partial file left by a failure.
            if (temp.exists()) {
                temp.delete();
            }
            connection.disconnect();
        }
    }
}
