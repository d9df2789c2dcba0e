package com.mivivex.kdunimanager.bean;

/**
 * State of sense-less (BLE proximity) unlocking, as the device reports it.
 */
public class KDSVWgStateResult {
    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
