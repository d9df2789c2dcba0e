/*
 * Mutable holder that KDGetResultMessage.set fills with a code and its message; until then the
 * code is 0 and the message null.
 */
package com.mivivex.kdunimanager.utils;

/**
 * A failure built from a device response: its code and the message sent to JS with it.
 */
public class KDSVError {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
