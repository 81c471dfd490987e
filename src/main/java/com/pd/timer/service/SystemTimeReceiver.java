/*
 * Reads the local clock on each broadcast it receives and reports the current minute to a
 * listener, plus the hour when the minute is 0. On the hour the listener gets onHour before
 * onMinute. With no listener set, only the log lines run. The broadcast's own contents are not
 * read.
 */
package com.pd.timer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pd.timer.AppConfig;

import java.util.Calendar;

public class SystemTimeReceiver extends BroadcastReceiver {
    private ISystemTimeReceive iSystemTimeReceive;

    public void setiSystemTimeReceive(ISystemTimeReceive iSystemTimeReceive) {
        this.iSystemTimeReceive = iSystemTimeReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (minute == 0) {
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间" + hour + "点整");
            if (iSystemTimeReceive != null) {
                iSystemTimeReceive.onHour(hour);
            }
        } else if (minute == 30) {
            // At half past only a log line is written, and the listener gets just onMinute(30).
            Log.i(AppConfig.APP_TAG + "SYSTEM_TIME_", "现在是北京时间" + hour + "点三十分");
        }
        if (iSystemTimeReceive != null) {
            iSystemTimeReceive.onMinute(minute);
        }
    }

    public interface ISystemTimeReceive {
        void onHour(int hour);

        void onMinute(int minute);
    }

}
