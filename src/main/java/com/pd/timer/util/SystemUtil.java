package com.pd.timer.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.pd.timer.MyApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * System and resource helpers.
 */
public class SystemUtil {

    /**
     * @return the app's drawable id for the name, 0 if there is none
     */
    public static int getDrawableResourceIdByName(String name) {
        Context context = MyApplication.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * @return the entry name of the resource id, e.g. "bg_index1"
     */
    public static String getDrawableResourceNameById(int id) {
        return MyApplication.getContext().getResources().getResourceEntryName(id);
    }

    /**
     * True unless this app's process is listed as foreground; a process missing from the list counts
     * as background.
     */
    public static boolean isRunBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * True while the screen is locked (the keyguard is showing).
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * MIUI sets ro.miui.ui.version.name; any failure reading it counts as not MIUI.
     */
    public static boolean isMIUI() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name", "");
            return !TextUtils.isEmpty(version);
        } catch (Exception e) {
            return false;
        }
    }
}
