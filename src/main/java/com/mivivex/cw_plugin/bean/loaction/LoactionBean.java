/*
 * Mutable holder for a chosen location, with a latitude, a longitude and an address string.
 * Because it is Serializable, it can be stored or passed between screens.
 */
package com.mivivex.cw_plugin.bean.loaction;

import java.io.Serializable;

/**
 * Chosen car location, kept in preferences for the order screen.
 */
public class LoactionBean implements Serializable {
    /**
     * An unset bean reads as latitude 0.0 and longitude 0.0, which is a valid point, so an unset
     * bean cannot be told apart from one set to that point.
     */
    private double latitude;
    private double longitude;
    /**
     * Set independently of the coordinates, so nothing keeps the address text in step with
     * latitude and longitude.
     */
    private String addressStr;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }
}
