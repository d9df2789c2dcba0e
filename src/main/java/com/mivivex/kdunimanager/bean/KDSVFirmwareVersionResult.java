/*
 * Result bean for a firmware version. Gson serializes it by field name, so the JSON key is
 * "version".
 */
package com.mivivex.kdunimanager.bean;

import com.google.gson.Gson;

public class KDSVFirmwareVersionResult extends KDSVCmdResult {
    private String version;


    public String getFirmwareVersion() {
        return version;
    }

    public void setFirmwareVersion(String version) {
        this.version = version;
    }


    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
