package com.mivivex.kdunimanager.logs;

import android.os.HandlerThread;
import android.util.Log;

import com.mivivex.kdunimanager.SdkVwApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each log as one CSV line: time in milliseconds, date, level, tag, message. Line breaks
 * inside the message become " <br> ". Lines are written by the disk strategy into the "logger"
 * folder of the application's external files directory.
 */
public class KDSdkCsvFormatStrategy implements KDSdkFormatStrategy {

    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String NEW_LINE_REPLACEMENT = " <br> ";
    private static final String SEPARATOR = ",";
    private static final String DATE_PATTERN = "yyyy.MM.dd HH:mm:ss.SSS";
    private static final String TAG = "KD_SDK_LOGGER";
    /**
     * The disk log moves on to the next file once the newest one holds this many bytes.
     */
    static final int MAX_BYTES = 500 * 1024;

    private final KDSdkLogStrategy logStrategy;

    private KDSdkCsvFormatStrategy(KDSdkLogStrategy logStrategy) {
        this.logStrategy = logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        KDSdksUtils.checkNotNull(message);
        String lineTag = tag == null ? TAG : tag;
        Date date = new Date();
        String line = date.getTime() + SEPARATOR
                + new SimpleDateFormat(DATE_PATTERN, Locale.UK).format(date) + SEPARATOR
                + logLevel(priority) + SEPARATOR
                + lineTag + SEPARATOR
                + message.replace(NEW_LINE, NEW_LINE_REPLACEMENT) + NEW_LINE;
        logStrategy.log(priority, lineTag, line);
    }

    private static String logLevel(int priority) {
        switch (priority) {
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.ERROR:
                return "ERROR";
            default:
                return "UNKNOWN";
        }
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * Each strategy writes on a thread of its own, one message at a time.
         */
        public KDSdkFormatStrategy build() {
            String folder = new File(SdkVwApp.getInstance().getExternalFilesDir(null), "logger").getAbsolutePath();
            HandlerThread thread = new HandlerThread("KDSdkFileLogger." + folder);
            thread.start();
            return new KDSdkCsvFormatStrategy(new KDSdkDiskLogStrategy(new KDSdkWriteHandler(thread.getLooper(), folder, MAX_BYTES)));
        }
    }
}
