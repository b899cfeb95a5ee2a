/*
 * Builds the session that hands out SearchTextDbDao. The constructor copies the shared DAO config,
 * gives the copy an identity scope of the requested type, creates the DAO bound to this session,
 * and registers it for the SearchTextDb entity class.
 */
package com.calrovel.wmb.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchTextDbDaoConfig;

    private final SearchTextDbDao searchTextDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so clear() empties only this
        // session's cache.
        searchTextDbDaoConfig = daoConfigMap.get(SearchTextDbDao.class).clone();
        searchTextDbDaoConfig.initIdentityScope(type);

        searchTextDbDao = new SearchTextDbDao(searchTextDbDaoConfig, this);

        registerDao(SearchTextDb.class, searchTextDbDao);
    }
    
    public void clear() {
        searchTextDbDaoConfig.clearIdentityScope();
    }

    public SearchTextDbDao getSearchTextDbDao() {
        return searchTextDbDao;
    }

}
