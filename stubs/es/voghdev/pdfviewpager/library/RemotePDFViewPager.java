// Stand-in for es.voghdev.pdfviewpager (PdfViewPager library): downloads the PDF for real into the
// cache folder and reports on the main thread; the page view is a plain stand-in for the renderer.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        File dest = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl));
        new Thread(() -> {
            try {
                download(pdfUrl, dest, listener);
                handler.post(() -> listener.onSuccess(pdfUrl, dest.getAbsolutePath()));
            } catch (Exception e) {
                handler.post(() -> listener.onFailure(e));
            }
        }).start();
    }

    private void download(String pdfUrl, File dest, DownloadFile.Listener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(pdfUrl).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            int total = conn.getContentLength();
            int sum = 0;
            byte[] buf = new byte[4096];
            int len;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(dest)) {
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    final int progress = sum;
                    handler.post(() -> listener.onProgressUpdate(progress, total));
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    public void setAdapter(PDFPagerAdapter adapter) {
        removeAllViews();
        TextView page = new TextView(getContext());
        page.setText(adapter.getFile().getName());
        addView(page);
    }
}
