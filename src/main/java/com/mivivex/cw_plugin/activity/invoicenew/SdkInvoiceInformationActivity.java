/*
 * Shows an invoice PDF from the link passed in the intent, lets the user copy that link, and saves
 * each page of the PDF to the phone's gallery as a JPEG. setData reads the link and, when there is
 * one, builds a RemotePDFViewPager that fetches the file. Its Listener callbacks then attach a
 * PDFPagerAdapter and place the pager in pdfRoot, or show a toast on failure. The download button
 * takes a separate path: DownloadUtil saves a copy, pdfToBitmap renders its pages with
 * PdfRenderer, and saveImageToGallery writes, inserts and announces the images. The loading dialog
 * opened by downFile is closed when the download fails or at the end of saveImageToGallery.
 */
package com.mivivex.cw_plugin.activity.invoicenew;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleAppCompatActivity;
import com.mivivex.cw_plugin.utils.DownloadUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SdkInvoiceInformationActivity extends SdkBaseTitleAppCompatActivity  implements DownloadFile.Listener {

    /**
     * Set only in onSuccess, so it stays null when the preview never loaded; onDestroy checks for
     * that before closing it.
     */
    private PDFPagerAdapter adapter;
    private RemotePDFViewPager remotePDFViewPager;

    private TextView downloadInvoiceTv,copyDownloadLinkTv;
    private RelativeLayout pdfRoot;

    /**
     * Link read from the intent in setData; the preview, the download and the copy button all use
     * it.
     */
    private String invoiceImgUrl;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_invoice_information;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        downloadInvoiceTv = fvbi(R.id.download_invoice_tv);
        copyDownloadLinkTv = fvbi(R.id.copy_download_link_tv);
        pdfRoot = fvbi(R.id.remote_pdf_root);
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {
        downloadInvoiceTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a link from the intent, this button and the copy button do nothing.
                if(!TextUtils.isEmpty(invoiceImgUrl)){
                    downFile(invoiceImgUrl);
                }
            }
        });

        copyDownloadLinkTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!TextUtils.isEmpty(invoiceImgUrl)){
                    ClipboardManager clip=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    //创建一个新的文本clip对象
                    ClipData clipData=ClipData.newPlainText("Label",invoiceImgUrl);
                    //把clip对象放在剪贴板中
                    clip.setPrimaryClip(clipData);
                    ToastUtils.showShortToast("复制成功");
                }
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_preview_invoice);
        // A missing or empty extra leaves the preview area empty, because no pager is created.
        invoiceImgUrl = getIntent().getStringExtra("key_invoice_img_url");
        if(!TextUtils.isEmpty(invoiceImgUrl)){
            setDownloadListener();
        }
    }

    protected void setDownloadListener() {
        // Constructing the pager starts fetching the PDF, and the result comes back through the
        // DownloadFile.Listener methods of this activity. It is added to the layout only in
        // onSuccess.
        remotePDFViewPager = new RemotePDFViewPager(this, invoiceImgUrl, this);
        // The pager is made in code, not inflated from the layout, so it gets its view id here.
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter opens the downloaded copy by the file name taken from the URL.
        this.adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    private void updateLayout() {
        // The root is cleared before the pager is added, so the pager is its only child.
        pdfRoot.removeAllViewsInLayout();

        pdfRoot.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFailure(Exception e) {
        // Only a toast: the preview area stays as it was and there is no retry.
        ToastUtils.showShortToast("数据加载错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview's renderer and its file are released with the screen.
        if (adapter != null) {
            adapter.close();
        }
    }

    /**
     * Progress is not shown; only the final success or failure matters.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onClick(View v) {

    }

    public void downFile(String url){
        tcManager.showLoading(true, "正在下载");
        // The copy goes to <save path>/Invoices and is named Invoice plus a random whole number
        // from 0 to 999999, for example Invoice482913.pdf, so repeated downloads rarely share a
        // name.
        DownloadUtil.get().download(url, getSavePath() + "/Invoices", "Invoice" + (int) (Math.random() * 1000000) +".pdf" , new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Runs on the download thread. The toasts and hideLoading hand themselves to the
                // main thread, so the thread ends once the pages are saved.
                alertsavePhoto(file);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                ToastUtils.showShortToast("文件下载失败");
                // The loading dialog must be closed here, because the save path that would close
                // it never runs.
                tcManager.hideLoading();
            }
        });

    }

    /**
     * SDK_INT greater than Q means Android 11 and later, which use the app's own external files
     * folder; older versions use the root of shared external storage. The PDF folder and the image
     * folder both build on this path.
     */
    private String getSavePath() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ?
                getExternalFilesDir(null).getAbsolutePath() : Environment.getExternalStorageDirectory().getPath();
    }

    private void alertsavePhoto(final File file){
        // Rendering and saving both run on the thread that called this, one after the other.
        ArrayList<Bitmap> bitmapList = pdfToBitmap(file);
        saveImageToGallery(context, bitmapList);
    }

    private ArrayList<Bitmap> pdfToBitmap(final File file) {
        ArrayList<Bitmap> bitmapList = new ArrayList<>();
        // The open page, the renderer and its file are closed also when a page fails.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd))
        {
            //返回pdf的页数
            final int pageCount = renderer.getPageCount();
            Log.e("test_sign","图片de 张数： "+pageCount);
            for (int i = 0; i < pageCount; i++)
            {
                try (PdfRenderer.Page page = renderer.openPage(i))
                {
                    // Scale is densityDpi / 72 in integer arithmetic, because PDF page sizes are
                    // given in points of 1/72 inch. For example, densityDpi 480 gives 480 / 72 =
                    // 6, not 6.67, so a 595-point-wide page becomes 3570 pixels wide.
                    int mBitmapWidth = (getResources().getDisplayMetrics().densityDpi / 72) * page.getWidth();
                    int mBitmapHeight = (getResources().getDisplayMetrics().densityDpi / 72) * page.getHeight();
                    Bitmap bitmap = Bitmap. createBitmap (mBitmapWidth, mBitmapHeight, Bitmap. Config.ARGB_8888) ;
                    Canvas canvas = new Canvas(bitmap);
                    // The page is filled with white first, because transparent areas of the page
                    // would otherwise turn dark when the bitmap is saved as JPEG, which has no
                    // alpha.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // The target rectangle covers the whole bitmap, so the page is scaled to fill
                    // it.
                    page.render(bitmap, new Rect(0, 0, mBitmapWidth, mBitmapHeight), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmapList.add(bitmap);
                }
            }
        }
        catch (Exception | OutOfMemoryError e)
        {
            // Any failure, memory for the page bitmaps running out too, drops the pages rendered
            // so far and returns none, so the save is reported as failed.
            e.printStackTrace();
            bitmapList.clear();
            ToastUtils.showShortToast("保存到相册失败!");
        }

        // The list is empty on failure or when the PDF has no pages, and saveImageToGallery treats
        // an empty list as a failed save.
        return bitmapList;
    }

    private void saveImageToGallery(Context context, ArrayList<Bitmap> bitmapList) {
        // 首先保存图片
        File file = new File(getSavePath());
        // Images go to <save path>/InvoicePhoto, beside the Invoices folder that holds the PDF.
        File localFile = new File(file+ "/InvoicePhoto");
        // Cleared when a page fails to save or insert; with no pages nothing was saved.
        boolean saved = !bitmapList.isEmpty();
        for (int i = 0; i < bitmapList.size(); i++) {

            if (!localFile.exists()) {
                // The folder is created when the first page is saved; mkdir makes only this last
                // level, under the save path.
                localFile.mkdir();

            }
            // Each page is named after the current time in milliseconds.
            String fileName = System.currentTimeMillis() + ".jpg";
            File appFile = new File(localFile, fileName);
            Log.e("test_sign","图片全路径localFile = " + localFile.getAbsolutePath() + fileName);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(appFile);
                // Quality 100 keeps the JPEG as close to the rendered page as the format allows.
                bitmapList.get(i).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                ToastUtils.showShortToast("保存到相册失败!");
                tcManager.hideLoading();
                saved = false;
                e.printStackTrace();
            } catch (IOException e) {
                ToastUtils.showShortToast("保存到相册失败!");
                tcManager.hideLoading();
                saved = false;
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                        // Each page's bitmap is recycled once its file has been written, which
                        // frees its pixel memory before the next page is saved; the insert below
                        // reads the file, not the bitmap.
                        bitmapList.get(i).recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 其次把文件插入到系统图库
            try {
                // The image is inserted into the system gallery from the saved file's path, with
                // the file name as its title.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        appFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                ToastUtils.showShortToast("保存到相册失败!");
                tcManager.hideLoading();
                saved = false;
                e.printStackTrace();
            }

        }

        // Reached after every page; the success message only when every page was saved.
        if (saved) {
            ToastUtils.showShortToast("已保存到手机相册!");
        }
        // Closing the dialog here ends the loading that downFile started, whether or not the save
        // succeeded.
        tcManager.hideLoading();

        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(localFile.getPath()))));
    }

}
