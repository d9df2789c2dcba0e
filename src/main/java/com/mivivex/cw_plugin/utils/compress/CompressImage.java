/*
 * Compresses an image file to JPEG and reports the outcome through CompressMassListener, starting
 * a new thread on each call and calling back on that thread. The bitmap is decoded at full size,
 * then re-encoded in memory at falling quality until it fits. Only the final bytes are written to
 * disk, and each call makes exactly one callback.
 */
package com.mivivex.cw_plugin.utils.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivivex.cw_plugin.utils.compress.compressinterface.CompressMassListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩
 */
public class CompressImage {
    private static CompressImage instance;

    public static synchronized CompressImage getInstance() {
        if (instance == null) {
            instance = new CompressImage();
        }
        return instance;
    }

    /**
     * 质量压缩: writes sourcePath as a JPEG to targetPath, lowering the quality from 100 in steps of
     * 10 until the data is at most size KB (or the quality reaches 10). Runs on its own thread and
     * reports there.
     */
    public void imageMassCompress(String sourcePath, String targetPath, int size, CompressMassListener compressMassListener) {
        new Thread(() -> {
            String fileName = new File(sourcePath).getName();
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
            if (bitmap == null) {
                compressMassListener.onCompressMassFailed(fileName, "图片解析失败");
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Integer KB division rounds down, so 1023 bytes count as 0 KB. With size 200, a 250
            // KB result at quality 100 is retried at 90, then 80 and so on, stopping at 10 even if
            // it is still too large.
            while (baos.size() / 1024 > size && quality > 10) {
                quality -= 10;
                // Discards the previous attempt so the sizes of attempts are not added together.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // The bitmap is freed once encoding ends, because the bytes are already in baos.
            bitmap.recycle();
            File target = new File(targetPath);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                // The mkdirs result is ignored; a failure surfaces when the output stream is
                // opened and goes to onCompressMassFailed.
                dir.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(target)) {
                baos.writeTo(fos);
            } catch (Exception e) {
                compressMassListener.onCompressMassFailed(fileName, e.getMessage());
                return;
            }
            compressMassListener.onCompressMassSuccessed(targetPath);
        }).start();
    }
}
