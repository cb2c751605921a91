/*
 * Builds the session's ContentDao from a copy of the master's DaoConfig, set up with this
 * session's identity scope, and registers it for Content entities. Because each session has its
 * own copy, its cached entities stay apart from other sessions, and clear empties only this
 * session's cache.
 */
package com.welreren.content.business.db.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the content DB: the DAO of each table, sharing one identity scope per session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contentDaoConfig;

    private final ContentDao contentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the shared config in daoConfigMap is
        // not given this session's scope.
        contentDaoConfig = daoConfigMap.get(ContentDao.class).clone();
        contentDaoConfig.initIdentityScope(type);

        contentDao = new ContentDao(contentDaoConfig, this);

        registerDao(Content.class, contentDao);
    }

    public void clear() {
        contentDaoConfig.clearIdentityScope();
    }

    public ContentDao getContentDao() {
        return contentDao;
    }
}
