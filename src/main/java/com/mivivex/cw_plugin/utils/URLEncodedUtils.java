/*
 * Converts text to and from form URL encoding in UTF-8, returning "" for null or empty input.
 */
package com.mivivex.cw_plugin.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLEncodedUtils {

    public static String toURLEncoded(String text) {

        // Null and "" are logged and give "" rather than an exception.
        if (text == null || text.equals("")) {

            Log.d("DEV","toURLEncoded error:"+text);

            return "";

        }



        try {

            String str=new String(text.getBytes(),"UTF-8");

            // Form encoding turns spaces into '+' and reserved characters into %XX, so "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(str,"UTF-8");

        } catch (Exception e) {

            Log.d("DEV","toURLEncoded error:"+text,e);

        }



        return "";

    }

    public static String unURLEncoded(String text) {
        if (text == null || text.equals("")) {
            Log.d("DEV","toURLEncoded error:"+text);
            return "";

        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }
}
