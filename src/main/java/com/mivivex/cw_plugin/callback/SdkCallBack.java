/*
 * Callback contract reporting either success or failure of an operation.
 */
package com.mivivex.cw_plugin.callback;

public interface SdkCallBack {

    void successCallBack();

    void failureCallBack();

}
