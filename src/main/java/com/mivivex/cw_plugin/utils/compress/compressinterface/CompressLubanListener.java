/*
 * Reports a Luban compression result: file name and Bitmap on success, file name and message on
 * failure.
 */
package com.mivivex.cw_plugin.utils.compress.compressinterface;

import android.graphics.Bitmap;

/**
 * 压缩返回结果回调
 */
public interface CompressLubanListener {
    void onCompressLubanSuccessed(String fileName, Bitmap bitmap);
    void onCompressLubanFailed(String fileName, String msg);
}
