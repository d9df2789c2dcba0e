/*
 * Stand-in for the uni-app host's JS callback (io.dcloud uni-app native plug-in SDK, not served).
 * invoke delivers a result to JS once; invokeAndKeepAlive keeps the callback for later results.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
