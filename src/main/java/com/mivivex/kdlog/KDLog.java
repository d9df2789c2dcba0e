package com.mivivex.kdlog;

import android.content.Context;

import com.tencentcloudapi.cls.producer.AsyncProducerClient;
import com.tencentcloudapi.cls.producer.AsyncProducerConfig;
import com.tencentcloudapi.cls.producer.common.LogContent;
import com.tencentcloudapi.cls.producer.common.LogItem;
import com.tencentcloudapi.cls.producer.errors.ProducerException;
import com.tencentcloudapi.cls.producer.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote log: each log goes to one Tencent CLS topic through the CLS producer, which batches and
 * sends in the background.
 */
public class KDLog {

    private static AsyncProducerClient client;
    private static String topicId;
    private static volatile Map<String, String> defaultInfo = new HashMap<>();

    /**
     * The endpoint is a host name, optionally with "http://" or "https://" and a port.
     */
    public static void initKDLog(Context context, String endpoint, String topicId, String accessKeyId, String accessKeySecret) {
        KDLog.topicId = topicId;
        client = new AsyncProducerClient(new AsyncProducerConfig(endpoint, accessKeyId, accessKeySecret, NetworkUtils.getLocalMachineIP()));
    }

    /**
     * Replaces the fields added to every later log.
     */
    public static void configDefaultInfo(Map<String, String> map) {
        defaultInfo = new HashMap<>(map);
    }

    /**
     * Null values are left out. A log the producer refuses is dropped.
     */
    public static void sendLog(String level, String tag, String message) {
        LogItem item = new LogItem();
        for (Map.Entry<String, String> entry : defaultInfo.entrySet()) {
            if (entry.getValue() != null) {
                item.PushBack(new LogContent(entry.getKey(), entry.getValue()));
            }
        }
        item.PushBack(new LogContent("level", level));
        item.PushBack(new LogContent("tag", tag));
        item.PushBack(new LogContent("message", message));
        List<LogItem> items = new ArrayList<>();
        items.add(item);
        try {
            client.putLogs(topicId, items, null);
        } catch (InterruptedException | ProducerException ignored) {
        }
    }
}
