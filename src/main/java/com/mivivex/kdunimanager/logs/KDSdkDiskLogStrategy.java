/*
 * Posts each message to the given Handler as a Message, with the level as its what and the message
 * text as its obj. The actual writing then runs on the handler's thread. The tag is dropped.
 */
package com.mivivex.kdunimanager.logs;

import android.os.Handler;

public class KDSdkDiskLogStrategy implements KDSdkLogStrategy {
    private final Handler handler;

    public KDSdkDiskLogStrategy(Handler handler) {
        this.handler = KDSdksUtils.checkNotNull(handler);
    }

    @Override
    public void log(int level, String tag, String message) {
        KDSdksUtils.checkNotNull(message);

        handler.sendMessage(handler.obtainMessage(level, message));
    }
}
