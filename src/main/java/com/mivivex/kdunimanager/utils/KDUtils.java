/*
 * Builds a 12-byte report as 24 uppercase hex digits: four caller values, each cut to its low 8
 * bits, followed by eight 0xFF bytes.
 */
package com.mivivex.kdunimanager.utils;

public class KDUtils {
    public static String getReportData(int kBIN,int kBEVU,int kBEHU,int kBEIT) {
        byte[] data = new byte[12];

        // For example, getReportData(1, 2, 3, 300) gives "0102032CFFFFFFFFFFFFFFFF", since 300 &
        // 0xFF is 0x2C.
        data[0] = (byte) (kBIN & 0xFF);
        data[1] = (byte) (kBEVU & 0xFF);
        data[2] = (byte) (kBEHU & 0xFF);
        data[3] = (byte) (kBEIT & 0xFF);

        // 填充剩余字节为FFh
        for (int i = 4; i < 12; i++) {
            data[i] = (byte) 0xFF;
        }

        StringBuilder result = new StringBuilder();
        for (byte b : data) {
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }
}
