/*
 * String helpers that split a price string at its first space, and cut a string after its first
 * slash.
 */
package com.mivivex.cw_plugin.utils;

import android.text.TextUtils;

public class SdkStringUtils {
	/**
	 * 取出数字
	 * @param price
	 * @return
	 */
	public static String removeStr(String price){
		if(!TextUtils.isEmpty(price)){
			String trim = price.trim();
			int index = trim.indexOf(" ");
			// 没有空格时整体即为数字
			if (index < 0) {
				return trim;
			}
			return trim.substring(0, index);
		}else{
			return "0";
		}
	}
	/**
	 * 去除后面的内容
	 * @param str
	 * @return
	 */
	public static String removeStrBehind(String str){
		int i = str.indexOf("/");
		// With no "/", indexOf is -1 and the whole string is returned. "a/b/c" gives "b/c".
		return str.substring(i+1);
	}
}
