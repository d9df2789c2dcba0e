package com.mivivex.cw_plugin.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLEncodedUtils {

    /**
     * Null or empty input returns "" and writes a debug log. This uses form encoding in UTF-8, so
     * "a b" becomes "a+b". Other failures also return "".
     */
    public static String toURLEncoded(String paramString) {

        if (paramString == null || paramString.equals("")) {

            Log.d("DEV","toURLEncoded error:"+paramString);

            return "";

        }



        try {

            String str=new String(paramString.getBytes(),"UTF-8");

            str = URLEncoder.encode(str,"UTF-8");

            return str;

        } catch (Exception localException) {

            Log.d("DEV","toURLEncoded error:"+paramString,localException);

        }



        return "";

    }

    /**
     * Null or empty input returns "". A "+" decodes to a space. A malformed escape such as "%zz"
     * throws IllegalArgumentException, which is not caught here.
     */
    public static String unURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            Log.d("DEV","toURLEncoded error:"+paramString);
            return "";

        }
        try {
            String str = URLDecoder.decode(paramString, "UTF-8");
            return str;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }
}
