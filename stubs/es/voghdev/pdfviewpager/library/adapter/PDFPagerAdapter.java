// Stand-in for es.voghdev.pdfviewpager (PdfViewPager library): names the PDF to show; a name
// without a leading "/" is a file of the cache folder, where RemotePDFViewPager saves downloads.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;

import java.io.File;

public class PDFPagerAdapter {
    private final File file;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.file = pdfPath.startsWith("/") ? new File(pdfPath) : new File(context.getCacheDir(), pdfPath);
    }

    public File getFile() {
        return file;
    }

    /** Releases the renderer; the stand-in holds none. */
    public void close() {
    }
}
