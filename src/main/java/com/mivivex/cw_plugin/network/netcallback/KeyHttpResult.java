/*
 * Carries one request's outcome: data or errorMsg, plus a bizSucceed flag, all set by callers
 * after construction.
 */
package com.mivivex.cw_plugin.network.netcallback;

/**
 * Outcome of one request: the body on HTTP 200, otherwise an error message.
 */
public class KeyHttpResult<T> {
    private T data;
    private String errorMsg;
    private boolean bizSucceed;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Records the flag and returns it.
     */
    public boolean isBizSucceed(boolean bizSucceed) {
        // Works as a setter: each call overwrites bizSucceed and returns the same value, so the
        // call can sit inside an if condition.
        this.bizSucceed = bizSucceed;
        return this.bizSucceed;
    }
}
