/*
 * Turns system broadcasts into calls on a single OnScreenOperate listener. A close-system-dialogs
 * broadcast with a home or lock reason becomes onHome, and screen off, screen on and user present
 * become onScreenOff, onScreenOn and onScreenUnLock. setOnScreenOperate has to run before any
 * matching broadcast arrives, because onReceive calls the listener without a null check.
 */
package com.pd.timer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收锁屏和开屏
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    final String SYSTEM_DIALOG_REASON_LOCK_KEY = "lock";

    private OnScreenOperate onScreenOperate;

    public ScreenBroadcastReceiver() {
    }

    public void setOnScreenOperate(OnScreenOperate operate){
        onScreenOperate = operate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // A missing reason extra, or any other reason, is ignored, so only these two
            // dismissals reach onHome.
            if (reason != null && ( reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason.equals(SYSTEM_DIALOG_REASON_LOCK_KEY))) {
                onScreenOperate.onHome();
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            onScreenOperate.onScreenOff();
        }else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            onScreenOperate.onScreenOn();
        }else if(action.equals(Intent.ACTION_USER_PRESENT)){
            onScreenOperate.onScreenUnLock();
        }
    }

    public interface OnScreenOperate{
        void onHome();

        void onScreenOff();

        void onScreenOn();

        void onScreenUnLock();
    }
}
