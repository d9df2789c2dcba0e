package com.mivivex.kdunimanager.bean;

import com.google.gson.Gson;

/**
 * Result of a car command. A command done with a reminder carries the reminder's code and text;
 * otherwise both stay null and Gson leaves them out.
 */
public class KDSVCmdResult {
    private Integer remindCode;
    private String remindMessage;

    public void setRemindCode(Integer remindCode) {
        this.remindCode = remindCode;
    }

    public void setRemindMessage(String remindMessage) {
        this.remindMessage = remindMessage;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
