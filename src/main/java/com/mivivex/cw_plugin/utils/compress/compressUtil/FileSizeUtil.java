/*
 * Measures a file, or a folder by summing all files under it recursively, and formats the byte
 * count as B, KB, MB or GB text.
 */
package com.mivivex.cw_plugin.utils.compress.compressUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public class FileSizeUtil {

    /**
     * Size of a file, or of everything in a folder, as text such as "512.00KB".
     */
    public static String getFileOrFilesSize(String filePath) {
        return formatSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            // A path that does not exist has length 0, so it is reported as "0B".
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder cannot be read, and such a folder then counts as
        // 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            // Bytes under 1024 get no decimals: 512 gives "512B", while 1536 gives "1.50KB".
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
