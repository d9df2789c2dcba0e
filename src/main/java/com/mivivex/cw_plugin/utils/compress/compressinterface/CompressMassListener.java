/*
 * Reports a quality compression result: the output path on success, or the file name and a message
 * on failure.
 */
package com.mivivex.cw_plugin.utils.compress.compressinterface;

/**
 * 压缩返回结果回调
 */
public interface CompressMassListener {
    void onCompressMassSuccessed(String destPath);
    void onCompressMassFailed(String fileName, String msg);
}
