// Stand-in for es.voghdev.pdfviewpager (PdfViewPager library): file name helper.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
