package com.mivivex.cw_plugin.utils.compress.compressinterface;

/**
 * 压缩接口
 */
public interface CompressInterface {


    //像素压缩
    void imagePixCompress(String sourcePath, String targetPath, float width,float height,CompressPixListener compressPixListener);

    //质量压缩
    void imageMassCompress(String sourcePath, String targetPath,int size,CompressMassListener compressMassListener);

    //鲁班压缩
    void imageLubrnCompress(String filePath, String destPath,CompressLubanListener compressLubanListener);
}
