/*
 * Tracks the app's activities in a static stack whose top is the most recently resumed one, and
 * watches start and stop events to report when the whole app moves to the foreground or
 * background. The lifecycle callbacks keep the stack and a start counter up to date. The close and
 * lookup helpers read and trim that same stack. The callbacks only receive events once they are
 * registered with the Application.
 */
package com.pd.timer.activity.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pd.timer.AppConfig;
import com.pd.timer.util.TimeUtil;

import java.util.Date;
import java.util.Stack;

public class ActivityManager {

    /**
     * Top is the most recently resumed activity: a resume moves it to the top and
     * onActivityDestroyed removes it.
     */
    private static Stack<Activity> activityStack = new Stack();
    private static ActivityManager instance;
    /**
     * One shared callbacks object, so every call to getActivityLifecycleCallbacks returns the same
     * instance and the same start count.
     */
    private static final JActivityLifecycleCallbacks callbacks = new JActivityLifecycleCallbacks();
    /**
     * Only one listener is kept, so a later getActivityLifecycleCallbacks call replaces the
     * earlier listener.
     */
    private static OnAppStatusListener onAppStatusListener;

    public ActivityManager() {

    }

    public interface OnAppStatusListener {
        void onFront(Activity activity);

        void onBack(Activity activity);
    }

    public static Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks(OnAppStatusListener appStatusListener) {
        onAppStatusListener = appStatusListener;
        return callbacks;
    }

    /**
     * Peeks without removing the activity; returns null when the stack is empty.
     */
    public static Activity currentActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.peek();
        }
        return null;
    }

    /**
     * Removes the activity from the stack before finishing it, so currentActivity stops returning
     * it before onActivityDestroyed runs.
     */
    public static void closeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Ends because each closeActivity removes the current top: with stack [A, B] it closes B, then
     * A, then sees null and breaks.
     */
    public static void closeAllActivity() {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            closeActivity(activity);
        }
    }

    /**
     * Walks from the top down and closes only the first activity whose fully qualified class name
     * matches.
     */
    public static void closeActivityByName(String activityName) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                break;
            }

            if (TextUtils.equals(activityName, activity.getComponentName().getClassName())) {
                closeActivity(activity);
                return;
            }
        }
    }


    /**
     * Returns an empty string rather than null when no activity is tracked.
     */
    public static String getCurrentActivityName() {
        Activity activity = currentActivity();
        if (activity == null) {
            return "";
        } else {
            ComponentName cn = activity.getComponentName();
            return cn.getClassName();
        }
    }

    /**
     * The returned copy can be changed without touching the tracked stack, but it holds the same
     * Activity objects.
     */
    public static Stack<Activity> getActivityStack() {
        Stack<Activity> stack = new Stack<>();
        stack.addAll(activityStack);
        return stack;
    }

    /**
     * Counts activities that are started but not yet stopped: 0 to 1 means the app came to the
     * front, and 1 to 0 means it went to the back.
     */
    private static int activityStartCount = 0;

    private static class JActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Switching from A to B inside the app starts B (count 2) before A stops (count 1), so
            // the count never reaches 0 and no back event fires.
            activityStartCount++;

            if (activityStartCount == 1) {
                if (onAppStatusListener != null) {
                    onAppStatusListener.onFront(activity);
                }
                Log.e(AppConfig.APP_TAG + "ActivityLife", "被推送到了前台 " + TimeUtil.getDay(new Date(), "HH:mm:ss"));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Removing before pushing moves an already tracked activity to the top.
            activityStack.remove(activity);
            activityStack.push(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0) {
                if (onAppStatusListener != null) {
                    onAppStatusListener.onBack(activity);
                }
                Log.e(AppConfig.APP_TAG + "ActivityLife", "被隐藏到了后台 " + TimeUtil.getDay(new Date(), "HH:mm:ss"));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }
    }

    /**
     * Created lazily on the first call; the instance is only needed for addActivity.
     */
    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * Pushes onto the same shared stack that the lifecycle callbacks maintain.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }


}
