/*
 * Each time it is started, it promotes itself to the foreground under the same notification id
 * that MyTimerService uses, then leaves the foreground, which removes that notification, and stops
 * itself.
 */
package com.pd.timer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pd.timer.Constant;

public class GrayInnerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(Constant.TIMER_SERVICE_ID, new Notification());
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
