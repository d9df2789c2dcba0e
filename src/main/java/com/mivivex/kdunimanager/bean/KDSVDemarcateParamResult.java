/*
 * Result bean that carries a demarcate parameter string. Gson writes it under the JSON key "bdcs",
 * together with any fields inherited from the superclass.
 */
package com.mivivex.kdunimanager.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class KDSVDemarcateParamResult extends KDSVCmdResult {

    @SerializedName("bdcs")
    private String demarcateParam;

    public String getDemarcateParam() {
        return demarcateParam;
    }

    public void setDemarcateParam(String demarcateParam) {
        this.demarcateParam = demarcateParam;
    }

    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
