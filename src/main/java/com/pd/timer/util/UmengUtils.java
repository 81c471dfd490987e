/*
 * Collects event attributes in one shared static map and posts them through UMPostUtils under
 * fixed event names; it also reads the channel value from the app's manifest metadata. Callers get
 * the singleton from getInstance, which stores the application context and empties the map. They
 * then call one event method, which adds its own keys and posts the whole map.
 */
package com.pd.timer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dotools.umlibrary.UMPostUtils;
import com.pd.timer.Constant;

import java.util.HashMap;

public class UmengUtils {

    private static UmengUtils um = null;
    private static Context context = null;
    /**
     * Every event method shares this map, and only getInstance empties it, so keys from an earlier
     * event stay until the next getInstance call.
     */
    private static HashMap<String, String> map = new HashMap<String, String>();

    public static synchronized UmengUtils getInstance(Context mContext) {
        map.clear();
        // The application context is kept rather than the one passed in, so the static field does
        // not hold an activity. It is replaced on every call, even when the instance already
        // exists.
        context = mContext.getApplicationContext();

        if (um == null) {
            um = new UmengUtils();
        }
        return um;
    }

    // 主页面 time_action
    public void TimeActionStatistic(String typeName, String action) {
        if (map != null) {
            map.put("typeName", typeName);
            map.put("action", action);
        }
        UMPostUtils.INSTANCE.onEventMap(context, "time_action", map);
    }

    // 调用用时 time_in_use
    public void TimeInUseStatistic(String typeName, int direction, String duration) {
        if (map != null) {
            map.put("typeName", typeName);
            // Any direction other than Constant.TIMER_COUNT_UP is reported with the countdown
            // label.
            map.put("direction", direction == Constant.TIMER_COUNT_UP ? "正计时" : "倒计时");
            map.put("duration", duration);
        }
        UMPostUtils.INSTANCE.onEventMap(context,"time_in_use", map);
    }

    // 背景音乐在用 music_background_in_use
    public void MusicBgmInUseStatistic(String musicName) {
        if (map != null) {
            map.put("musicName", musicName);
        }
        UMPostUtils.INSTANCE.onEventMap(context,"music_background_in_use", map);
    }

    // 结束音乐在用 music_notice_in_use
    public void MusicNoticeInUseStatistic(String musicName) {
        if (map != null) {
            map.put("musicName", musicName);
        }
        UMPostUtils.INSTANCE.onEventMap(context,"music_notice_in_use", map);
    }

    // 日期样式在用 time_date_in_use
    public void DateInUse(String dateName) {
        if (map != null) {
            map.put("dateName", dateName);
        }
        UMPostUtils.INSTANCE.onEventMap(context,"time_date_in_use", map);
    }

    //***********************【获取渠道】***********************//
    public static String getUmengChannel(Context context) {  //获取渠道号
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // An integer value such as 1001 becomes the string "1001", and a string is returned
            // unchanged. Any other type leaves the result empty.
            if (appInfo.metaData.get("UMENG_CHANNEL") instanceof Integer) {
                channel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            } else if (appInfo.metaData.get("UMENG_CHANNEL") instanceof String) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
