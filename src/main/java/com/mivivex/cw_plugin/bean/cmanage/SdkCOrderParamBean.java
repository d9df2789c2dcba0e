/*
 * Holds the parameters of one service order (amount, coupon, car details, location, chosen day and
 * time slot, key handover, remark, remark image and payment) in a single Serializable object. Its
 * one constructor sets all twenty fields at once, and plain getters and setters change them
 * afterwards. There is no no-argument constructor, so every instance starts with a value, possibly
 * null, in every field.
 */
package com.mivivex.cw_plugin.bean.cmanage;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class shape, so adding, removing
 * or retyping fields changes it and instances written by the earlier shape can no longer be read
 * back.
 */
public class SdkCOrderParamBean implements Serializable {
    /**
     * Kept as text exactly as the caller supplies it; nothing here parses or validates it as a
     * number.
     */
    private String amount;
    private String couponId;
    /**
     * 钥匙提供名称
     */
    private String keyProvideName;
    /**
     * 服务时间
     */
    private String serviceTime;
    /**
     * 服务类型名称
     */
    private String serviceType;
    /**
     * 车辆存放位置
     */
    private String carPosition;
    /**
     * 选择时间表上对应的 ID
     */
    private int serviceTimeId;
    /**
     * 服务日期
     */
    private String serviceDate;
    /**
     * 车辆停放位置
     */
    private String carStopsPosition;
    /**
     * 车型
     */
    private String carType;
    /**
     * Held apart from carType, and unlike most fields it has no description of its format.
     */
    private String carInfo;
    /**
     * Latitude and longitude are plain doubles with no range check, so whatever the caller passes
     * is kept.
     */
    private double latitude;
    private double longitude;
    /**
     * 钥匙提供方式
     */
    private String keyProvide;
    /**
     * 备注
     */
    private String remark;
    /**
     * 服务类型id
     */
    private String serviceTypeId;
    /**
     * 用户车 id
     */
    private String userCarId;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 支付方式
     */
    private String payType;
    /**
     * 备注图片
     */
    private String remarksImage;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getRemarksImage() {
        return remarksImage;
    }

    public void setRemarksImage(String remarksImage) {
        this.remarksImage = remarksImage;
    }

    /**
     * Returns the amount string unchanged; formatting and arithmetic are left to callers.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getKeyProvideName() {
        return keyProvideName;
    }

    public void setKeyProvideName(String keyProvideName) {
        this.keyProvideName = keyProvideName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Parameter order differs from field order, and many neighbouring parameters are Strings, so
     * swapped arguments still compile. For example, latitude and longitude are both doubles at
     * positions six and seven, and couponId comes last although it is declared second.
     */
    public SdkCOrderParamBean(String amount, String keyProvideName, String serviceTime, String serviceType, String carInfo, double latitude, double longitude, String carPosition, int serviceTimeId, String serviceDate, String carStopsPosition, String carType, String keyProvide, String remark, String serviceTypeId, String userCarId, String orderType, String payType, String remarksImage, String couponId) {
        // Each of the twenty fields is assigned exactly once here; the order of assignment has no
        // effect.
        this.latitude = latitude;
        this.longitude = longitude;
        this.serviceTimeId = serviceTimeId;
        this.carPosition = carPosition;
        this.serviceDate = serviceDate;
        this.carStopsPosition = carStopsPosition;
        this.carType = carType;
        this.keyProvide = keyProvide;
        this.remark = remark;
        this.serviceTypeId = serviceTypeId;
        this.userCarId = userCarId;
        this.orderType = orderType;
        this.payType = payType;
        this.carInfo = carInfo;
        this.serviceType = serviceType;
        this.serviceTime = serviceTime;
        this.keyProvideName = keyProvideName;
        this.amount = amount;
        this.remarksImage = remarksImage;
        this.couponId = couponId;
    }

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

    /**
     * The time slot id is the only id held as an int; serviceTypeId and userCarId are Strings.
     */
    public int getServiceTimeId() {
        return serviceTimeId;
    }

    /**
     * The setters change one field each and do not keep serviceTimeId, serviceDate and serviceTime
     * consistent with one another.
     */
    public void setServiceTimeId(int serviceTimeId) {
        this.serviceTimeId = serviceTimeId;
    }

    public String getCarPosition() {
        return carPosition;
    }

    public void setCarPosition(String carPosition) {
        this.carPosition = carPosition;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getCarStopsPosition() {
        return carStopsPosition;
    }

    public void setCarStopsPosition(String carStopsPosition) {
        this.carStopsPosition = carStopsPosition;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getKeyProvide() {
        return keyProvide;
    }

    public void setKeyProvide(String keyProvide) {
        this.keyProvide = keyProvide;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(String userCarId) {
        this.userCarId = userCarId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
