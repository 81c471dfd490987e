/*
 * Singleton facade over the DateBean table. Each call fetches the DAO from GreenDaoManager's
 * current session, so it follows any session replaced by getNewSession. Both queries return rows
 * newest first by CreateTime.
 */
package com.pd.timer.db;

import com.pd.timer.bean.DateBean;
import com.pd.timer.gen.DateBeanDao;

import java.util.List;

public class DateDaoPresent {


    public static synchronized DateDaoPresent getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingleInstanceHolder {
        private static final DateDaoPresent INSTANCE = new DateDaoPresent();
    }

    public DateBeanDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getDateBeanDao();
    }

    public List<DateBean> getDateRecordList() {
        return GreenDaoManager.getInstance().getmDaoSession().getDateBeanDao().queryBuilder().orderDesc(DateBeanDao.Properties.CreateTime).list();
    }

    /**
     * Keeps only rows whose Status equals 1, newest first.
     */
    public List<DateBean> getDateRecordListOnRecord() {
        return GreenDaoManager.getInstance().getmDaoSession().getDateBeanDao().queryBuilder() .where( DateBeanDao.Properties.Status.eq(1))
                .orderDesc(DateBeanDao.Properties.CreateTime).list();
    }

}
