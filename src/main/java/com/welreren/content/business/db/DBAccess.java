/*
 * A generic wrapper around a greenDAO AbstractDao for entity type T and key type K. Every write,
 * including execSQL, locks on AbstractDao.class. That lock is shared by all DBAccess instances
 * across every DAO, so writes are serialized process-wide. Reads run without the lock. Only the
 * single-entity insert catches exceptions; every other method lets them reach the caller.
 */
package com.welreren.content.business.db;

import android.database.SQLException;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBAccess<T, K> {

    /**
     * Set once by the constructor, and used by every method.
     */
    private AbstractDao<T, K> dao;

    public DBAccess(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    /**
     * 插入实体
     */
    public void insert(T entity) {
        synchronized (AbstractDao.class) {
            try {
                // A failed insert is only printed, and the caller is not told.
                dao.insert(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insert(Iterable<T> entitys) {
        synchronized (AbstractDao.class) {
            // The InTx variants run the whole batch in one transaction.
            dao.insertInTx(entitys);
        }
    }

    public void insertOrReplace(T entity) {
        synchronized (AbstractDao.class) {
            // A row with the same primary key is replaced instead of raising a conflict.
            dao.insertOrReplace(entity);
        }
    }

    public void insertOrReplaceInTx(Iterable<T> entitys) {
        synchronized (AbstractDao.class) {
            dao.insertOrReplaceInTx(entitys);
        }
    }

    /**
     * 获取所有实体
     */
    public List<T> queryAll() {
        return dao.loadAll();
    }

    /**
     * 根据主键id查询记录
     */
    public T query(K key) {
        return dao.load(key);
    }

    public List<T> queryRaw(String where, String[] selectionArg) {
        // where is a raw SQL clause whose ? placeholders are bound from selectionArg.
        return dao.queryRaw(where, selectionArg);
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    /**
     * 删除单个实体
     */
    public void delete(T entity) {
        synchronized (AbstractDao.class) {
            dao.delete(entity);
        }
    }

    /**
     * 根据主键删除
     */
    public void deleteByKey(K key) {
        synchronized (AbstractDao.class) {
            dao.deleteByKey(key);
        }
    }

    public void deleteByKeyInTx(K... key) {
        synchronized (AbstractDao.class) {
            dao.deleteByKeyInTx(key);
        }
    }

    public void deleteByKeyInTx(Iterable<K> keys) {
        synchronized (AbstractDao.class) {
            dao.deleteByKeyInTx(keys);
        }
    }

    /**
     * 批量删除给定的实体
     */
    public void deleteInTx(Iterable<T> entitys) {
        synchronized (AbstractDao.class) {
            dao.deleteInTx(entitys);
        }
    }

    public Long count() {
        // The DAO's row count is boxed into a Long.
        return dao.count();
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        synchronized (AbstractDao.class) {
            // Runs directly on the underlying database, under the same lock as the DAO writes.
            dao.getDatabase().execSQL(sql, bindArgs);
        }
    }

    public void update(T entity) {
        synchronized (AbstractDao.class) {
            dao.update(entity);
        }
    }

    public void update(Iterable<T> entities) {
        synchronized (AbstractDao.class) {
            dao.updateInTx(entities);
        }
    }
}
