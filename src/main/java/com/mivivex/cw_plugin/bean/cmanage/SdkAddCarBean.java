/*
 * Mutable request body that setters fill one field at a time before it is sent. No constructor
 * sets any value, so a field whose setter is never called stays null. There is no validation, so
 * empty or badly formed text passes through as it was given.
 */
package com.mivivex.cw_plugin.bean.cmanage;

/**
 * Request body of the add/edit car call; every value is sent as text.
 */
public class SdkAddCarBean {
    /**
     * Getters return null for any field that has not been set.
     */
    private String carId;
    private String color;
    private String colorInput;
    private String mobile;
    /**
     * Held as a String here, while SdkOCarListBean keeps mobileType as an int, so a value copied
     * between the two beans has to be converted.
     */
    private String mobileType;
    private String nickname;
    private String plateNumber;
    private String type;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorInput() {
        return colorInput;
    }

    public void setColorInput(String colorInput) {
        this.colorInput = colorInput;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
