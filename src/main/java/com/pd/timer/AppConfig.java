/*
 * Reads and writes app settings as static helpers over SharedPreferenceUtil, with keys from
 * Constant.SharedPreferencesKey. On/off flags are stored either as ints, where 1 means on and 0
 * (the default) means off, or as booleans defaulting to false. The storage bean is saved as Gson
 * JSON, and an empty string stands for "no bean". The operate background name is kept only in a
 * static field, so it goes back to "bg_index1" each time the process starts.
 */
package com.pd.timer;

import com.google.gson.Gson;
import com.pd.timer.bean.StorageBean;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.TimeUtil;

public class AppConfig {
    public static String APP_TAG = "TIMER_TAG_";

    private static String OPERATE_BG_NAME = "bg_index1";
    private static boolean isHide;

    /**
     * Returns true while the stored int is still 0, which is also the default when the key was
     * never written; nothing in this class writes it.
     */
    public static boolean isFirstStart() {
        return (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0) == 0;
    }

    /**
     * A null bean is saved as "", which getStorage reads back as null.
     */
    public static void setStorage(StorageBean bean) {
        if (bean != null) {
            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_storage, new Gson().toJson(bean));
        } else {
            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_storage, "");
        }
    }

    /**
     * Returns null when nothing was saved or the bean was cleared; otherwise Gson rebuilds a new
     * StorageBean from the JSON.
     */
    public static StorageBean getStorage() {
        String bean = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_storage, "");
        if (!"".equals(bean)) {
            return new Gson().fromJson(bean, StorageBean.class);
        }
        return null;
    }

    /**
     * Compares the stored yyyyMMdd string with today's. On a mismatch it stores today and returns
     * true, so later calls on the same day return false. When the key is absent, the default is
     * today's date, so the call returns false and writes nothing.
     */
    public static boolean isFirstStartByDay() {
        String lastDate = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_last_launch_date, TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()));
        if (!lastDate.equals(TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()))) {
            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_last_launch_date, TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()));
            return true;
        } else {
            return false;
        }
    }


    public static boolean isMusicOpen() {
        return (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_open_music, 0) == 1;
    }

    public static void setMusicSwitch(boolean isOpen) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_open_music, isOpen ? 1 : 0);
    }

    public static boolean isNoticeWavOpen() {
        return (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_open_notice_wav, 0) == 1;
    }

    /**
     * Held only in memory and never persisted.
     */
    public static String getOperateBgName() {
        return OPERATE_BG_NAME;
    }

    public static void setOperateBgName(String operateBgName) {
        OPERATE_BG_NAME = operateBgName;
    }

    /**
     * Both permission flags are plain booleans that default to false until the matching setter
     * stores true.
     */
    public static boolean hasRequestLocation() {
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_permission_location, false);
    }

    public static void setRequestLocation(boolean isRequest) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_permission_location, isRequest);
    }

    public static boolean hasRequestPhoneState() {
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_permission_phone_state, false);
    }

    public static void setRequestPhoneState(boolean isRequest) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_permission_phone_state, isRequest);
    }
}
