/*
 * Turns process lifecycle changes into EventBus events. Each onStop records lastTime and posts
 * EventBackGround(0), and each onStart after the first posts EventBackGround(1). Subscribers
 * therefore hear when the app returns to the foreground, but not the initial launch. MyApplication
 * passes in the current activity name through setNowShowActivityName.
 */
package com.pd.timer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pd.timer.bean.event.EventBackGround;

import org.greenrobot.eventbus.EventBus;

public class ProcessLifecycleObserver implements DefaultLifecycleObserver {
    private MyApplication application;
    /**
     * Stays true until the first onStart, which only clears it and posts nothing.
     */
    private boolean isOnCreate = true;
    private String[] limitName = {"ActivityLaunch", "FetchADActivity", "Stub_Standard_Portrait_Activity"};
    private long lastTime = 0L;
    /**
     * Stays null until the first activity is created.
     */
    private String nowShowActivityName = null;
    private int limitTime = 1;

    public void setNowShowActivityName(String nowShowActivityName) {
        this.nowShowActivityName = nowShowActivityName;
    }

    public ProcessLifecycleObserver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);

    }

    /**
     * 应用程序进入前台时回调
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // On a cold start, the first onStart clears the flag. After going to the background, the
        // next onStart posts EventBackGround(1).
        if (isOnCreate) {
            isOnCreate = false;
        } else {
            EventBus.getDefault().post(new EventBackGround(1));
        }
    }



    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * 应用程序退到后台时回调，记录退到后台的时间
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        // Records the time in epoch milliseconds each time the app goes to the background.
        lastTime = System.currentTimeMillis();
        EventBus.getDefault().post(new EventBackGround(0));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }
}
