/*
 * Unpacks the count that MyTimerService broadcasts and hands it to the ITimeSchedule listener. The
 * count sits under the key value in the bundle stored as the BUNDLE extra. Intents without that
 * bundle are dropped, and a missing key reads as 0.
 */
package com.pd.timer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pd.timer.Constant;

public class TimerReceiver extends BroadcastReceiver {
    private ITimeSchedule timeSchedule;

    public void setTimeSchedule(ITimeSchedule timeSchedule) {
        this.timeSchedule = timeSchedule;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(Constant.IntentKeys.BUNDLE);
        if (bundle != null) {
            int value = bundle.getInt("value");
            if (timeSchedule != null) {
                timeSchedule.getCount(value);
            }
        }
    }

    public interface ITimeSchedule {
        void getCount(int count);
    }
}
