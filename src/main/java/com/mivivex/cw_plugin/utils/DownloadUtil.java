/*
 * Downloads a URL into a file, starting a new thread on each call, and reports through a listener:
 * progress while bytes arrive, then one of success or failure. download starts the thread, and
 * save does the blocking work, throwing on any problem so that download can route it to
 * onDownloadFailed. The singleton holds no fields, so parallel downloads share nothing except the
 * listener objects passed in.
 */
package com.mivivex.cw_plugin.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a thread of its own; the listener is called on that thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    /**
     * A lazy singleton, synchronized so two threads cannot create two instances.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      file address
     * @param saveDir  folder, created when missing
     * @param fileName name of the saved file
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        new Thread(() -> {
            File file;
            try {
                file = save(url, saveDir, fileName, listener);
            } catch (Exception e) {
                listener.onDownloadFailed(e);
                return;
            }
            // Called outside the try, so an exception thrown by onDownloadSuccess is not reported
            // as a failure.
            listener.onDownloadSuccess(file);
        }).start();
    }

    private File save(String url, String saveDir, String fileName, OnDownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        try {
            int code = conn.getResponseCode();
            // Any status other than 200 becomes a failure before the folder or file is touched.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("errorCode:" + code + conn.getResponseMessage());
            }
            File dir = new File(saveDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + saveDir);
            }
            File file = new File(dir, fileName);
            // Gives -1 when the server sends no length, and then no progress is reported at all.
            long total = conn.getContentLengthLong();
            long sum = 0;
            byte[] buf = new byte[4096];
            int len;
            try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        // Multiplies before dividing so the long keeps precision: 2048 of 8192
                        // bytes gives 204800 / 8192 = 25.
                        listener.onDownloading((int) (sum * 100 / total));
                    }
                }
                fos.flush();
            }
            return file;
        } finally {
            // Runs on every path, including failures after the stream was opened.
            conn.disconnect();
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度, 0-100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
