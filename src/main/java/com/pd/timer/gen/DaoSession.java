/*
 * Builds one DAO per entity from the master's configs and registers each one under its entity
 * class, so that session calls given an entity reach the right DAO. Every DaoConfig is cloned
 * before its identity scope is set, so each session gets its own cache and the master's map is
 * left untouched. clear empties those three caches.
 */
package com.pd.timer.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.pd.timer.bean.TypeBean;
import com.pd.timer.bean.RecordBean;
import com.pd.timer.bean.DateBean;

/**
 * Holds one DAO per entity, each with its own copy of the master's DaoConfig.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig typeBeanDaoConfig;
    private final DaoConfig recordBeanDaoConfig;
    private final DaoConfig dateBeanDaoConfig;

    private final TypeBeanDao typeBeanDao;
    private final RecordBeanDao recordBeanDao;
    private final DateBeanDao dateBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        typeBeanDaoConfig = daoConfigMap.get(TypeBeanDao.class).clone();
        // The identity scope is set before the DAOs below are constructed, so each DAO starts with
        // its scope in place.
        typeBeanDaoConfig.initIdentityScope(type);

        recordBeanDaoConfig = daoConfigMap.get(RecordBeanDao.class).clone();
        recordBeanDaoConfig.initIdentityScope(type);

        dateBeanDaoConfig = daoConfigMap.get(DateBeanDao.class).clone();
        dateBeanDaoConfig.initIdentityScope(type);

        typeBeanDao = new TypeBeanDao(typeBeanDaoConfig, this);
        recordBeanDao = new RecordBeanDao(recordBeanDaoConfig, this);
        dateBeanDao = new DateBeanDao(dateBeanDaoConfig, this);

        // registerDao maps TypeBean to typeBeanDao, so session methods handed a TypeBean, such as
        // insert or delete, go through that DAO.
        registerDao(TypeBean.class, typeBeanDao);
        registerDao(RecordBean.class, recordBeanDao);
        registerDao(DateBean.class, dateBeanDao);
    }

    /**
     * After clear, a load by key reads the row from the database again instead of returning a
     * cached instance.
     */
    public void clear() {
        typeBeanDaoConfig.clearIdentityScope();
        recordBeanDaoConfig.clearIdentityScope();
        dateBeanDaoConfig.clearIdentityScope();
    }

    public TypeBeanDao getTypeBeanDao() {
        return typeBeanDao;
    }

    public RecordBeanDao getRecordBeanDao() {
        return recordBeanDao;
    }

    public DateBeanDao getDateBeanDao() {
        return dateBeanDao;
    }

}
