/*
 * Two-outcome callback: onSuccess receives the response data string and onError a message.
 */
package com.mivivex.cw_plugin.network.netcallback;

public interface  KeyOnResponseListener {
    void onSuccess(String data);

    void onError(String msg);
}
