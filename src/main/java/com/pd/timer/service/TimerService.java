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

/**
 * Service
 */
public class TimerService extends Service {
    private Timer timer;// 服务正在调的定时器
    private TimerTask timerTask;// 定时器定时的任务
    private TimerBinder timerBinder;// 代理通讯类
    private volatile int timeLongLocal = 0;// 服务计时

    /**
     * The Handler is created when the service is constructed, so sendBroadcast runs on that looper
     * and not on the Timer thread. Each message broadcasts the current count under "value".
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putInt("value", timeLongLocal);
            mIntent.setAction(Constant.ServiceKeys.TIMER_COUNT);
            mIntent.putExtra(Constant.IntentKeys.BUNDLE, mBundle);
            sendBroadcast(mIntent);// 发送广播
            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        timerBinder = new TimerBinder();// 创建代理通讯类
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both branches go into the foreground with the same id and an empty Notification. From
        // API 18 on, GrayInnerService is also started first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(Constant.TIMER_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(Constant.TIMER_SERVICE_ID, new Notification());
        }
        // Once the system kills the service, it is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return timerBinder;
    }

    /**
     * 默认帧率1帧/1s
     *
     * @param direction 方向,详见constant.TIMER_COUNT_UP， ...DOWN(倒计时)
     */
    private void startCount(int timeLong, int direction) {
        startCount(timeLong, direction, 1000L);
    }

    /**
     * 帧速率（没多长时间更新一次）
     * 默认非暂停重启
     */
    private void startCount(int timeLong, int direction, long period) {
        startCount(timeLong, direction, period, false);
    }

    /**
     * 开始计时
     *
     * @param timeLong 时长
     * @param direction 方向,详见constant.TIMER_COUNT_UP， ...DOWN(倒计时)
     * @param period 帧率，(执行一次时长)
     * @param isResume 是否暂停后继续计时
     */
    private void startCount(final int timeLong, final int direction, final long period, boolean isResume) {
        // Both a fresh start and a resume cancel the old Timer, paused or not, so a new one is
        // built. In both cases timeLong becomes the starting count.
        if (!isResume) {
            timeLongLocal = 0;
            releaseTimer();
        } else if (this.timer != null) {
            releaseTimer();
        }
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        timeLongLocal = timeLong;
        final Timer runTimer = this.timer;
        new Thread(new Runnable() {
            @Override public void run() {
                // With a delay of 0 the first broadcast is immediate, then one follows every
                // period ms. Counting up adds period per tick, so a period of 1000 adds 1000 each
                // second. Counting down subtracts 1 per tick and stops at 0.
                try {
                    runTimer.schedule(timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendMessage(new Message());
                            if (direction == Constant.TIMER_COUNT_UP) timeLongLocal+=period;
                            else if (timeLongLocal == 0) return;
                            else timeLongLocal--;
                            Log.i(AppConfig.APP_TAG + "TIME", timeLongLocal + "");
                        }
                    }, 0, period);
                } catch (IllegalStateException e) {
                    // stopped, paused or started anew before this thread ran: this run is over
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its thread so ticks stop with the service.
        releaseTimer();
    }

    /**
     * 停止计时
     */
    private void releaseTimer() {
        if (timer != null) timer.cancel();
        timer = null;
        if (timerTask != null) timerTask.cancel();
        timerTask = null;
    }

    /**
     * 代理通讯类
     */
    public class TimerBinder extends Binder {
        /**
         * 查看是否定时器已启动
         */
        public boolean isTimerScheduling(){
            // pauseTimer leaves the Timer reference set, so this still returns true while paused.
            return timer != null;
        }

        /**
         * 开启计时:1秒
         *
         * @param timeLong 时长
         * @param direction 方向,详见constant.TIMER_COUNT_UP， ...DOWN(倒计时)
         */
        public void startTimer(int timeLong, int direction) {
            startCount(timeLong, direction);
        }

        /**
         * 开启计时
         *
         * @param timeLong 时长
         * @param direction 方向,详见constant.TIMER_COUNT_UP， ...DOWN(倒计时)
         * @param period 帧率，(执行一次时长)
         */
        public void startTimer(int timeLong, int direction, long period) {
            startCount(timeLong, direction, period);
        }

        /**
         * 停止计时
         */
        public void stopTimer() {
            releaseTimer();
        }

        /**
         * 暂停计时
         */
        public void pauseTimer(){
            // This cancels the Timer but keeps the field and the count. resumeTimer restarts from
            // the timeLong it is given, not from the paused count.
            timer.cancel();
        }

        /**
         * 重新开始计时
         *
         * @param timeLong 时长
         * @param direction 方向,详见constant.TIMER_COUNT_UP， ...DOWN(倒计时)
         * @param period 帧率，(执行一次时长)
         */
        public void resumeTimer(int timeLong, int direction, long period) {
            startCount(timeLong, direction, period, true);
        }
    }
}
