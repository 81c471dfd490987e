/*
 * Posts a status-bar notification with the given message and icon that reopens MainActivity when
 * tapped. On Android O and later it builds the notification on a channel whose id is the package
 * name, and it registers that channel before posting. Older versions get a generic title, a
 * vibration pattern, high priority and the default sound, vibration and lights. Both paths post
 * under notification id 0, so each call replaces the previous notification.
 */
package com.pd.timer.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.pd.timer.MainActivity;
import com.pd.timer.MyApplication;
import com.pd.timer.R;

public class NotificationManagerUtils {


    /**
     * 开启通知栏
     * @param msg
     */
    public static void startNotificationManager(String msg, int resId) {
        // Context对象
        Context context = MyApplication.getContext();
        // 通知栏管理对象
        NotificationManager mn = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the application context has no activity task of its own.
        // CLEAR_TOP brings an existing MainActivity to the front instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pending = PendingIntent.getActivity(context, 0,
                intent, 0);

        // 定义震动
        long[] vibrates = {0, 500, 1000, 1500};

        String title = context.getResources().getString(R.string.app_name) + "提醒您";

        //Android O后，需要通过NotificationChannel来管理通知栏，setChannelId需要与创建的NotificationManager的渠道id一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 显示自定义的Notification
            Notification.Builder mBuilder = new Notification.Builder(context)// 具体参数设置查api这里不做详解
                    .setContentTitle(title).setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(resId)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resId))
                    .setContentIntent(pending)
                    .setChannelId(context.getPackageName());

            // Creating a channel whose id already exists does not add a second one, so registering
            // it on every call is harmless. The channel has to exist before notify, or the
            // notification is not shown on O and later.
            NotificationChannel channel = new NotificationChannel(context.getPackageName(),
                    "计时器提醒",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mn.createNotificationChannel(channel);
            mn.notify(0, mBuilder.build());
        } else {
            mn.notify(0, new Notification.Builder(context)
                    .setContentTitle("您有一条新消息").setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(resId)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resId))
                    .setVibrate(vibrates)
                    .setContentIntent(pending)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build());
        }
    }
}
