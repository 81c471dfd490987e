/*
 * Stores and reads typed values in the private preference file "timer_sp" through the application
 * context. setParam and getParam choose the typed call from the runtime class of the value or
 * default. The default passed to getParam therefore decides which getter runs, and it must match
 * the type stored under that key. Writes go through apply, and the clear methods remove either the
 * chosen keys or everything.
 */
package com.pd.timer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pd.timer.MyApplication;

/**
 * SharedPreference管理类
 */

public class SharedPreferenceUtil {

    private static String SP_NAME = "timer_sp";

    /**
     * 为提高速度，在新的线程中apply写入数据
     *
     * @param editor
     */
    private static void apply(SharedPreferences.Editor editor) {
        // apply writes asynchronously. If it throws, commit is tried as a synchronous fallback.
        try {
            editor.apply();
        } catch (Exception e) {
            editor.commit();
        }
    }

    private static SharedPreferences getSharedPreference() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个值
     *
     * @param key
     * @param value
     */
    public static void setParam(String key, Object value) {
        if (value != null) {
            SharedPreferences.Editor editor = getSharedPreference().edit();
            // Matching on the simple class name means a value of any other type, such as Double,
            // puts nothing, but the empty edit is still applied.
            switch (value.getClass().getSimpleName()) {
                case "String":
                    editor.putString(key, (String) value);
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) value);
                    break;
                case "Boolean":
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) value);
                    break;
                case "Long":
                    editor.putLong(key, (Long) value);
                    break;
            }
            apply(editor);
        }
    }

    /**
     * 获取一个参数
     *
     * @param key 参数键
     * @param obj 默认值
     * @return
     */
    public static Object getParam(String key, Object obj) {
        // A null default or an unsupported type returns null. Callers that unbox the result need a
        // non-null default of a supported type.
        if (obj != null) {
            SharedPreferences sharedPreference = getSharedPreference();
            switch (obj.getClass().getSimpleName()) {
                case "String":
                    return sharedPreference.getString(key, (String) obj);
                case "Integer":
                    return sharedPreference.getInt(key, (Integer) obj);
                case "Boolean":
                    return sharedPreference.getBoolean(key, (Boolean) obj);
                case "Float":
                    return sharedPreference.getFloat(key, (Float) obj);
                case "Long":
                    return sharedPreference.getLong(key, (Long) obj);
            }
        }
        return null;
    }

    /**
     * 根据键值，清空
     *
     * @param keyArr
     */
    public static void clear(String[] keyArr) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        // A null or empty key array applies nothing, and the editor obtained above is discarded.
        if (keyArr != null && keyArr.length > 0) {
            for (int index = 0; index < keyArr.length; index++) {
                editor.remove(keyArr[index]);
            }
            apply(editor);
        }
    }

    /**
     * 清空数据
     */
    public static void clear() {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.clear();
        apply(editor);
    }
}
