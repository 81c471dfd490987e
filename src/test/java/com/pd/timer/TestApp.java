package com.pd.timer;

import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as each test starts it. Robolectric keeps static state between tests in one class
 * loader, so what the process would have anew (the database singleton's connection, EventBus's
 * subscribers, ProcessLifecycleOwner's counters and the last app's observer) is reset first.
 * The fixed ToastUtil's first toast stands in for the host.
 */
public class TestApp extends MyApplication {
    private static Object lastObserver;

    @Override
    public void onCreate() {
        try {
            Object owner = ProcessLifecycleOwner.get();
            LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            if (lastObserver != null) {
                registry.removeObserver((ProcessLifecycleObserver) lastObserver);
            }
            registry.setCurrentState(Lifecycle.State.CREATED);
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            set(null, EventBus.class, "defaultInstance", null);
            set(null, MyApplication.class, "context", this);
            // Robolectric's Toast.makeText refuses the null text that ToastUtil.init passes.
            set(null, ToastUtil.class, "mToast", Toast.makeText(this, "", Toast.LENGTH_SHORT));
            if (lastObserver != null) {
                GreenDaoManager.getInstance().getmDaoMaster().getDatabase().close();
                Method init = GreenDaoManager.class.getDeclaredMethod("init");
                init.setAccessible(true);
                init.invoke(GreenDaoManager.getInstance());
            }
            super.onCreate();
            Field observer = MyApplication.class.getDeclaredField("processLifecycleObserver");
            observer.setAccessible(true);
            lastObserver = observer.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTerminate() {
        try {
            Host.stopServices();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onTerminate();
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        set(target, target.getClass(), name, value);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
