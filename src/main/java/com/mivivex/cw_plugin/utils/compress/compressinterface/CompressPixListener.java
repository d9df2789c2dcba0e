/*
 * Reports a pixel compression result: file name and Bitmap on success, file name and message on
 * failure.
 */
package com.mivivex.cw_plugin.utils.compress.compressinterface;

import android.graphics.Bitmap;

/**
 * 压缩返回结果回调
 */
public interface CompressPixListener {
    void onCompressPixSuccessed(String fileName, Bitmap bitmap);
    void onCompressPixFailed(String fileName, String msg);
}
