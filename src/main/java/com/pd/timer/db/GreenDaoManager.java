/*
 * Opens the flower_data database once per process on first access and exposes the DaoMaster and
 * current DaoSession that DAO helpers such as DateDaoPresent use.
 */
package com.pd.timer.db;

import com.pd.timer.MyApplication;
import com.pd.timer.gen.DaoMaster;
import com.pd.timer.gen.DaoSession;

public class GreenDaoManager {
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        // Runs when getInstance is first called, so MyApplication.getContext() must already return
        // a usable context by then.
        init();
    }

    public static GreenDaoManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private void init() {
        // DevOpenHelper is greenDAO's development helper, which drops and recreates all tables
        // when the schema version changes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getContext(), "flower_data");
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

    /**
     * Replaces the shared session, so later getmDaoSession calls use the new one, and entities
     * cached in the old session are not shared with it.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

    private static class SingleInstanceHolder {
        private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    }
}
