/*
 * Result bean for a frame number, written by Gson with the JSON key "frameNo".
 */
package com.mivivex.kdunimanager.bean;

import com.google.gson.Gson;

public class KDSVFrameNoResult extends KDSVCmdResult {
    private String frameNo;


    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }


    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
