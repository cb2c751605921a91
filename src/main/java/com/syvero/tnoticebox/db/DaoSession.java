/*
 * Builds one greenDAO session over a database, creating and registering a DAO for SessionItem and
 * one for MsgItem, and hands them out through getters.
 */
package com.syvero.tnoticebox.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final SessionItemDao sessionItemDao;
    private final MsgItemDao msgItemDao;

    private final DaoConfig sessionItemDaoConfig;
    private final DaoConfig msgItemDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the shared config in the map;
        // a missing entry for the DAO class would throw NullPointerException here.
        sessionItemDaoConfig = daoConfigMap.get(SessionItemDao.class).clone();
        sessionItemDaoConfig.initIdentityScope(type);

        msgItemDaoConfig = daoConfigMap.get(MsgItemDao.class).clone();
        msgItemDaoConfig.initIdentityScope(type);

        sessionItemDao = new SessionItemDao(sessionItemDaoConfig, this);
        msgItemDao = new MsgItemDao(msgItemDaoConfig, this);

        registerDao(SessionItem.class, sessionItemDao);
        registerDao(MsgItem.class, msgItemDao);
    }
    
    /**
     * Empties both identity scopes so later queries reload entities instead of returning cached
     * instances.
     */
    public void clear() {
        sessionItemDaoConfig.clearIdentityScope();
        msgItemDaoConfig.clearIdentityScope();
    }

    public SessionItemDao getSessionItemDao() {
        return sessionItemDao;
    }

    public MsgItemDao getMsgItemDao() {
        return msgItemDao;
    }

}
