/*
 * Paces DownloadMessageHandler: message 1 flips service.isPaused, and each time the flag is raised
 * both first-run flags are re-armed.
 */
package com.valdetor.jianzhu.service;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
    final VideoDownLoadService service;

    TickHandler(VideoDownLoadService service){
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (service.isPaused) {
                service.isPaused = false;
            } else {
                service.isPaused = true;
                service.isFirstRun = true;
                service.isFirstPendingRun = true;
            }
        }
        // Every message, whatever its code, posts message 1 again after 400 ms.
        service.msgHandler.sendEmptyMessageDelayed(1, 400);
    }
}
