/*
 * Appends log text to size-limited CSV files on the given Looper's thread. Each message's String
 * payload goes to the file that getLogFile picks in the folder: the highest-numbered existing
 * logs_N.csv while it is under maxFileSize bytes, otherwise the next index. Each message opens and
 * closes its own FileWriter, so no writer stays open between messages.
 */
package com.mivivex.kdunimanager.logs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class KDSdkWriteHandler extends Handler {
    private final String folder;
    private final int maxFileSize;

    KDSdkWriteHandler(Looper looper, String folder, int maxFileSize) {
        super(KDSdksUtils.checkNotNull(looper));
        this.folder = KDSdksUtils.checkNotNull(folder);
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void handleMessage(Message msg) {
        // A non-String payload throws ClassCastException here, before any file is opened.
        String content = (String) msg.obj;
        File file = getLogFile(this.folder, "logs");
        FileWriter writer = null;

        try {
            writer = new FileWriter(file, true);
            writeLog(writer, content);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void writeLog(FileWriter writer, String content) throws IOException {
        KDSdksUtils.checkNotNull(writer);
        KDSdksUtils.checkNotNull(content);
        writer.append(content);
    }

    private File getLogFile(String folder, String fileName) {
        KDSdksUtils.checkNotNull(folder);
        KDSdksUtils.checkNotNull(fileName);
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        int i = 0;
        String name = String.format("%s_%s.csv", fileName, i);
        File resultFile = new File(folderFile, name);

        File oldResultFile;
        // With logs_0 and logs_1 present, the loop ends with resultFile as logs_2.csv and
        // oldResultFile as logs_1.csv; with no files, logs_0.csv is returned.
        for (oldResultFile = null; resultFile.exists(); resultFile = new File(folderFile, name)) {
            ++i;
            name = String.format("%s_%s.csv", fileName, i);
            oldResultFile = resultFile;
        }

        if (oldResultFile != null) {
            if (oldResultFile.length() >= (long) this.maxFileSize) {
                return resultFile;
            }

            resultFile = oldResultFile;
        }

        return resultFile;
    }
}
