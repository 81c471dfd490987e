/*
 * A broadcast receiver whose onReceive ignores every broadcast it is given.
 */
package com.pd.timer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
