/*
 * Contract for per-feature database helpers, whose destroy is called by DBManager.clearCache when
 * the database closes.
 */
package com.welreren.content.business.db;

public interface BaseDBMgr {
    /**
     * 销毁数据库管理类型
     * */
    void destroy();
}
