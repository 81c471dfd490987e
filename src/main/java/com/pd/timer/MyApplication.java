/*
 * Sets up process-wide state when the app starts. It caches the application context and the screen
 * size in statics. It links one ProcessLifecycleObserver both to ProcessLifecycleOwner and to
 * activity callbacks, so the observer learns about foreground changes and the current activity. It
 * pre-initialises analytics, fully initialises them only when AppConfig reports this is not the
 * first start, and then seeds or rebuilds the TypeBean table in the GreenDao database. The
 * isTiming and currentSchedule statics are plain holders that other code sets and reads.
 */
package com.pd.timer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.dotools.umlibrary.UMPostUtils;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.constants.UMConstants;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.TypeBeanDao;
import com.pd.timer.util.SystemUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.util.UmengUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static Context context;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean isTiming;
    private static int currentSchedule;
    private ProcessLifecycleObserver processLifecycleObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext() returns this instance to anything called later in
        // onCreate.
        context = this;
        initScreen();
        processLifecycleObserver = new ProcessLifecycleObserver(this);
        //注册进程生命周期观察者
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processLifecycleObserver);
        // Both created and resumed activities pass their local class name, so the observer holds
        // the name of the latest activity to be created or resumed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                processLifecycleObserver.setNowShowActivityName(activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                processLifecycleObserver.setNowShowActivityName(activity.getLocalClassName());

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
        // Pre-init runs on every start, but the full init is skipped while sp_first_launch is
        // still 0.
        preInitUM();
        if (!AppConfig.isFirstStart()) {
            init();
        }
        ToastUtil.init(this);
        initData();

    }

    /**
     * When rows exist, it rebuilds every row so that each background id is resolved against the
     * current resources. When the table is empty, it seeds one row per entry of the default job
     * arrays.
     */
    private void initData() {
        TypeBeanDao typeBeanDao = GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao();
        List<TypeBean> list = typeBeanDao.queryBuilder().list();
        // A null or empty result falls through to the seeding branch.
        if (list != null && list.size() > 0) {
            List<Integer> beamList = new ArrayList<>();
            // The rows are already held in the list, so the table can be wiped and each row
            // reinserted under its old id.
            typeBeanDao.deleteAll();
            TypedArray bgArray = getResources().obtainTypedArray(R.array.default_job_bg);
            for (int i = 0; i < bgArray.length(); i++) {
                beamList.add(bgArray.getResourceId(i, 0));
            }
            // The TypedArray is recycled once all its ids have been copied into beamList.
            bgArray.recycle();
            for (int i = 0; i < list.size(); i++) {
                String backResName = list.get(i).getBackgroundRes();
                // If a row has no name and its id is not one of the default_job_bg ids, it falls
                // back to bg_index1.
                int backId = R.drawable.bg_index1;
                if (backResName != null) {
                    // A stored resource name takes priority and is turned back into an id.
                    backId = SystemUtil.getDrawableResourceIdByName(backResName);
                } else if (beamList.contains(list.get(i).getBackgroundId())) {
                    backId = list.get(i).getBackgroundId();
                }
                typeBeanDao.insert(new TypeBean(list.get(i).getId(), list.get(i).getTypeName(), backId,
                        backResName,
                        list.get(i).getDirection(), list.get(i).getLongTime(), list.get(i).getCTime()));
            }
        } else {
            // The seed ids are the strings "0", "1" and so on. The default_job_direction and
            // default_job_duration arrays must be at least as long as default_job_array, or
            // indexing throws ArrayIndexOutOfBoundsException.
            typeBeanDao.deleteAll();
            String[] typeArray = getResources().getStringArray(R.array.default_job_array);
            int[] direction = getResources().getIntArray(R.array.default_job_direction);
            int[] bgTime = getResources().getIntArray(R.array.default_job_duration);
            TypedArray bgResIds = getResources().obtainTypedArray(R.array.default_job_bg);
            for (int i = 0; i < typeArray.length; i++) {
                // Any index without a resource falls back to bg_index1, both for the id and for
                // the stored name.
                typeBeanDao.insert(new TypeBean("" + i, typeArray[i], bgResIds.getResourceId(i, R.drawable.bg_index1),
                        SystemUtil.getDrawableResourceNameById(bgResIds.getResourceId(i, R.drawable.bg_index1)), direction[i], bgTime[i],
                        System.currentTimeMillis()));
            }
            bgResIds.recycle();
        }
    }

    /**
     * Pre-init is called for every launch, while init() is only called from onCreate after the
     * first start.
     */
    public void preInitUM() {
        String channel = UmengUtils.getUmengChannel(this);
        UMPostUtils.INSTANCE.preInit(this, UMConstants.UM_KEY, channel);
    }

    public void init() {
        String channel = UmengUtils.getUmengChannel(this);
        UMPostUtils.INSTANCE.initAuto(this, UMConstants.UM_KEY, channel);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    private void initScreen() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The size is read once in pixels and is not updated here afterwards.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        setScreenWidth(screenWidth);
        setScreenHeight(screenHeight);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        MyApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        MyApplication.screenHeight = screenHeight;
    }

    /**
     * Returns null if called before onCreate has assigned context.
     */
    public static MyApplication getContext() {
        return (MyApplication) context;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static boolean isTiming() {
        return isTiming;
    }

    public static void setTiming(boolean isTiming) {
        MyApplication.isTiming = isTiming;
    }

    public static int getCurrentSchedule() {
        return currentSchedule;
    }

    public static void setCurrentSchedule(int currentSchedule) {
        MyApplication.currentSchedule = currentSchedule;
    }

}
