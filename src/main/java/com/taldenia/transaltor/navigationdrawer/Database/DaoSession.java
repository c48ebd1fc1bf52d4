/*
 * Builds a greenDAO session over one Database that owns a FromResultDao and a ToResultDao. Each
 * DAO gets a clone of its DaoConfig from the map, so its identity scope (the entity cache chosen
 * by IdentityScopeType) belongs to this session. registerDao ties each entity class to its DAO for
 * the base session's generic methods, and clear empties both caches.
 */
package com.taldenia.transaltor.navigationdrawer.Database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fromResultDaoConfig;
    private final DaoConfig toResultDaoConfig;

    private final FromResultDao fromResultDao;
    private final ToResultDao toResultDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's config untouched, so the identity scope set up next is not
        // shared with other sessions built from the same map.
        fromResultDaoConfig = daoConfigMap.get(FromResultDao.class).clone();
        fromResultDaoConfig.initIdentityScope(type);

        toResultDaoConfig = daoConfigMap.get(ToResultDao.class).clone();
        toResultDaoConfig.initIdentityScope(type);

        fromResultDao = new FromResultDao(fromResultDaoConfig, this);
        toResultDao = new ToResultDao(toResultDaoConfig, this);

        registerDao(FromResult.class, fromResultDao);
        registerDao(ToResult.class, toResultDao);
    }
    
    public void clear() {
        fromResultDaoConfig.clearIdentityScope();
        toResultDaoConfig.clearIdentityScope();
    }

    public FromResultDao getFromResultDao() {
        return fromResultDao;
    }

    public ToResultDao getToResultDao() {
        return toResultDao;
    }

}
