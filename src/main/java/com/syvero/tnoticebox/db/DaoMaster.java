/*
 * Entry point to the notice-box greenDAO schema at version 1: it creates both tables and registers
 * both DAOs so that sessions can be opened.
 */
package com.syvero.tnoticebox.db;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the notice-box DB schema: creates its tables and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The order does not matter here, because neither table references the other.
        SessionItemDao.createTable(db, ifNotExists);
        MsgItemDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which each new DaoSession receives.
        registerDaoClass(SessionItemDao.class);
        registerDaoClass(MsgItemDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
