/*
 * Maps numeric SDK error codes to user-facing Chinese messages through one switch. The codes fall
 * into groups: general errors from 1000 to 1004 plus 1022, service, key, network and connection
 * errors from 2000 to 2011, vehicle-state conditions from 3000 to 3016 that ask the user to close
 * something or start the car and retry, and the negative codes -2, -4, -5 and -6.
 */
package com.mivivex.kdunimanager;

public class KDSVError {
    public static String getMessage(int errorCode) {
        // Case order is irrelevant to lookup. Several codes share the same generic "service error,
        // try again later" text: -2, -6, 2000, 2001, 2008, 2009 and 2010.
        switch (errorCode) {
            case 1000:
                return "内部错误";
            case 1001:
                return "参数错误";
            case 1002:
                return "无权限";
            case 1003:
                return "等待超时";
            case 1004:
                return "数据错误";
            case 1022:
                return "用户账号信息不一致";
            case 2006:
                return "车辆异常";
            case 2007:
                return "指令执行失败";
            case 2008:
                return "服务异常，请稍后重试";
            case 2009:
                return "服务异常，请稍后重试";
            case 2010:
                return "服务异常，请稍后重试";
            case 2011:
                return "不允许标定";
            case 2005:
                return "钥匙不存在";
            case 2002:
                return "网络错误";
            case -2:
                return "服务异常，请稍后重试";
            case 2001:
                return "服务异常，请稍后重试";
            case 2000:
                return "服务异常，请稍后重试";
            case 2003:
                return "蓝牙未打开";
            case 2004:
                return "车辆未连接";

            //控车错误信息
            case 3000:
                return "车门处于开启状态";
            case 3001:
                return "请锁车后重试";
            case 3002:
                return "请熄火后重试";
            case 3003:
                return "请关闭车窗后重试";
            case 3004:
                return "请关闭尾门后重试";
            case 3005:
                return "请关闭车锁、车窗后重试";
            case 3006:
                return "请关闭车锁、尾门后重试";
            case 3007:
                return "请关闭车窗、尾门后重试";
            case 3008:
                return "请关闭车锁、车窗、尾门后重试";
            case 3009:
                return "请启动车辆后重试";
            case 3010:
                return "请关闭引擎盖后重试";
            case 3011:
                return "请关闭引擎、车锁后重试";
            case 3012:
                return "请关闭引擎、引擎盖后重试";
            case 3013:
                return "请关闭车锁、引擎盖后重试";
            case 3014:
                return "请关闭引擎、车锁、引擎盖后重试";
            case 3015:
                return "请关闭主驾车门后重试";
            case 3016:
                return "请关闭车门和尾门后重试";

            // Negative codes are mapped here too: -4 means insufficient account permission and -5
            // means a wrong operation.
            case -6:
                return "服务异常，请稍后重试";
            case -4:
                return "当前账号权限不足";

            case -5:
                return "操作有误";
            // Any unlisted code, such as 1010 or 2012, yields an empty string rather than null, so
            // callers must treat an empty result as having no message.
            default:
                return "";
        }
    }
}
