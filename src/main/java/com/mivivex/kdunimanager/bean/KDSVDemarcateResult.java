/*
 * Result bean whose integer demarcate result is written by Gson under the JSON key "bdRes".
 */
package com.mivivex.kdunimanager.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class KDSVDemarcateResult extends KDSVCmdResult {


    @SerializedName("bdRes")
    private int demarcateRes;

    public int getDemarcateRes() {
        return demarcateRes;
    }

    public void setDemarcateRes(int demarcateRes) {
        this.demarcateRes = demarcateRes;
    }

    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }

}
