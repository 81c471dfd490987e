/*
 * Holds one app-wide greenDAO database opened under Constant.DB_NAME. Callers get the master and
 * the current session from it, or replace the session with a new one. Schema upgrades migrate the
 * TypeBeanDao table.
 */
package com.pd.timer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pd.timer.Constant;
import com.pd.timer.MyApplication;
import com.pd.timer.gen.DaoMaster;
import com.pd.timer.gen.DaoSession;
import com.pd.timer.gen.TypeBeanDao;

public class DaoManager {

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;



    private DaoManager() {
        init();
    }

    public static DaoManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * The nested holder class creates INSTANCE on the first getInstance call. JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class SingleInstanceHolder {
        private static final DaoManager INSTANCE = new DaoManager();
    }

    private void init() {
        // Uses the application context, so the database does not hold on to any activity.
        MyOpenHelper helper = new MyOpenHelper(MyApplication.getContext(), Constant.DB_NAME);
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public static class MyOpenHelper extends DaoMaster.OpenHelper {

        public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public MyOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On any version change, only the TypeBeanDao table is passed to MigrationHelper.
            MigrationHelper.migrate(db, TypeBeanDao.class);
        }
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }

    /**
     * Replaces the shared session, so later getmDaoSession calls return this new one.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession();
        return mDaoSession;
    }

}
