/*
 * Static settings for remote logging, passed by SdkVwApp.setApp to KDBleLog.initLogger.
 */
package com.mivivex.kdunimanager;

public class LogConfig {
    public static String endpoint = "ap-shanghai.cls.tencentcs.com";// 域名
    public static String accessKeyId = "YOUR_SECRET_ID";// 腾讯云 SecretId
    public static String accessKeySecret = "YOUR_SECRET_KEY";// 腾讯云 SecretKey
    public static String topicId = "YOUR_TOPIC_ID";// 日志主题
}
