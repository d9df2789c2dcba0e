/*
 * Request callback with three outcomes (data, error message, or failure with code and message),
 * each returning a Boolean.
 */
package com.mivivex.cw_plugin.network.netcallback;

public interface KeyHttpRequestCallBack {

    Boolean onResponse(String data);

    Boolean onError(String errMsg);

     Boolean onFailed(String data, String code, String message);
}
