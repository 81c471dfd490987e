/*
 * Counts up or down on a java.util.Timer inside a foreground service and broadcasts the current
 * value on every tick. Clients bind to get TimerBinder, whose calls lead to startCount and
 * releaseTimer. timer, timerTask and timeLongLocal are shared between binder calls, the scheduling
 * thread, the Timer thread and mHandler. Each tick posts a message to mHandler, which sends a
 * TIMER_COUNT broadcast carrying timeLongLocal in a bundle for TimerReceiver to read. A cancelled
 * Timer cannot schedule again, so both a restart and a resume build a new Timer.
 */
package com.pd.timer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pd.timer.AppConfig;
import com.pd.timer.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerService extends Service {
    private TimerBinder timerBinder;

    private Timer timer;
    private TimerTask timerTask;


    /**
     * Current count; volatile so the Handler thread reads the latest value written by the Timer
     * thread.
     */
    private volatile int timeLongLocal = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        timerBinder = new TimerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below Jelly Bean MR2 the service goes to the foreground with a blank notification. On
        // later versions it first starts GrayInnerService, which takes and drops the same
        // notification id, then goes to the foreground itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(Constant.TIMER_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(Constant.TIMER_SERVICE_ID, new Notification());
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return timerBinder;
    }

    private void startCount(int timeLong, int direction) {
        // Uses a 1000 ms tick period.
        startCount(timeLong, direction, 1000);
    }

    private void startCount(int timeLong, int direction, long timeCount) {
        startCount(timeLong, direction, timeCount, false);
    }

    private void startCount(final int timeLong, final int direction, final long timeCount, boolean isResume) {
        // A fresh start zeroes the count and drops any old timer; on every path timeLongLocal is
        // then set to timeLong, so a resume must pass the value to continue from.
        if (!isResume) {
            timeLongLocal = 0;
            releaseTimer();
        } else if (timer != null) {
            // a paused timer is already cancelled and cannot be scheduled again
            releaseTimer();
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timeLongLocal = timeLong;
        // Captures this run's Timer, so a later stop or restart that cancels it makes schedule
        // below throw IllegalStateException, which the catch absorbs.
        final Timer runTimer = timer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first run is immediate (delay 0), then every timeCount ms.
                    runTimer.schedule(timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendMessage(new Message());
                            // Counting up adds timeCount per tick, so a 1000 ms period adds 1000
                            // each second. Counting down subtracts 1 per tick and stops at 0.
                            if (direction == Constant.TIMER_COUNT_UP) {
                                timeLongLocal += timeCount;
                            } else {
                                // At 0 the task keeps running and posting messages but no longer
                                // changes the count, so a countdown from 3 goes 3, 2, 1, 0 and
                                // then repeats 0.
                                if (timeLongLocal == 0) {
                                    return;
                                }
                                timeLongLocal -= 1;
                            }
                            Log.i(AppConfig.APP_TAG + "TIME", "" + timeLongLocal);
                        }
                    }, 0, timeCount);
                } catch (IllegalStateException e) {
                    // stopped, paused or started anew before this thread ran: this run is over
                }
            }
        }).start();
    }

    /**
     * Uses the looper of the thread that constructs the service, so broadcasts go out from there;
     * it reads timeLongLocal when the message is handled, not when it was posted.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("value", timeLongLocal);

            intent.setAction(Constant.ServiceKeys.TIMER_COUNT);
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
            sendBroadcast(intent);
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁计时器
        releaseTimer();
    }

    /**
     * Cancels and clears both the timer and the task; when both are already null it does nothing.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
    }


    public class TimerBinder extends Binder {

        /**
         * True from startCount until stopTimer or onDestroy; pauseTimer cancels the Timer but
         * leaves the field set, so a paused timer still reports true.
         */
        public boolean isTimerScheduling() {
            return timer != null;
        }

        public void startTimer(int timeLong, int direction) {
            startCount(timeLong, direction);
        }

        public void startTimer(int timeLong, int direction, long timeCount) {
            startCount(timeLong, direction, timeCount);
        }

        public void stopTimer() {
            releaseTimer();
        }

        /**
         * Cancels the Timer but keeps the field and the count; resumeTimer then replaces the
         * Timer.
         */
        public void pauseTimer() {
            if (timer != null) {
                timer.cancel();
            }
        }

        /**
         * Pass the count to continue from as timeLong, because startCount assigns it to the count
         * on every path.
         */
        public void resumeTimer(int timeLong, int direction, long timeCount) {
            startCount(timeLong, direction, timeCount, true);
        }

    }
}
