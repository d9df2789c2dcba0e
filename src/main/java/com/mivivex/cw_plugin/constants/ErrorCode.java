package com.mivivex.cw_plugin.constants;

/**
 * @Description: 一些错误码
 */
public class ErrorCode {

    /**
     * 获取位置错误码
     * 服务不在可预约范围
     */
    public static final String SDK_SUBSCRIBE_LOCATION_CODE="3012";

    /**
     * 可服务时间外
     */
    public static final String SDK_SUBSCRIBE_TIME_CODE="3022";

}
