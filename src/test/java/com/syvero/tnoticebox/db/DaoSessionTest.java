/*
 * Checks that a greenDAO session, on a database Robolectric opens for the test, stores SessionItem
 * and MsgItem rows and queries one session's messages newest first. It also checks that loaded
 * entities come from the session's identity cache until clear() empties that cache.
 */
package com.syvero.tnoticebox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void storesAndReadsSessionsAndTheirMessages() {
        Database db = new StandardDatabase(RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("noticebox.db", Context.MODE_PRIVATE, null));
        // The false argument creates the tables without IF NOT EXISTS, which this test's newly
        // opened database allows.
        DaoMaster.createAllTables(db, false);
        DaoSession session = new DaoMaster(db).newSession();

        // A null id lets the DAO assign the row id on insert and write it back into bus, so
        // bus.getId() works further down.
        SessionItem bus = new SessionItem(null, "bus", "Bus notices", 2);
        session.getSessionItemDao().insert(bus);
        session.getSessionItemDao().insert(new SessionItem(null, "pay", "Payments", 0));
        session.getMsgItemDao().insert(new MsgItem(null, "bus", "Line 3 is late", 2000L));
        session.getMsgItemDao().insert(new MsgItem(null, "pay", "Paid 2.00", 1500L));
        session.getMsgItemDao().insert(new MsgItem(null, "bus", "Line 3 runs again", 3000L));

        List<MsgItem> busMessages = session.getMsgItemDao().queryBuilder()
                .where(MsgItemDao.Properties.SessionId.eq("bus"))
                .orderDesc(MsgItemDao.Properties.Time).list();
        assertEquals(2, busMessages.size());
        assertEquals("Line 3 runs again", busMessages.get(0).getContent());
        // load hands back the very object that was inserted, because the session's identity scope
        // cached it on insert.
        assertSame(bus, session.getSessionItemDao().load(bus.getId()));

        // clear empties only the session's cache: the rows are read back from the database.
        session.clear();
        SessionItem reread = session.getSessionItemDao().load(bus.getId());
        assertNotSame(bus, reread);
        assertEquals("Bus notices", reread.getTitle());
        assertEquals(2, reread.getUnreadCount());
        // A new session starts with an empty cache, so count() reads the table and finds the two
        // session rows that were inserted.
        assertEquals(2, new DaoMaster(db).newSession().getSessionItemDao().count());
    }
}
