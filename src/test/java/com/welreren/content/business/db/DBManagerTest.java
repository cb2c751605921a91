/*
 * Tests DBManager's per-user database and the generic DBAccess wrapper over the generated
 * ContentDao, on Robolectric's SQLite. DBManager is a shared singleton, so every test opens
 * through open() and tearDown closes the database, which leaves the next test starting closed. The
 * tests cover insert, count, raw and builder queries, update, delete by key and plain SQL. They
 * also cover data surviving a close and reopen, and the switch to another user's file.
 */
package com.welreren.content.business.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welreren.content.business.constant.Constants;
import com.welreren.content.business.db.gen.Content;
import com.welreren.content.business.db.gen.ContentDao;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same instance serves every test, so any state left open would carry over without
     * tearDown.
     */
    private final DBManager manager = DBManager.getInstance();

    @After
    public void tearDown() {
        manager.closeDB();
    }

    /**
     * initDB must come before getSession. A new DBAccess is built after each open because the old
     * one wraps the previous session's DAO.
     */
    private DBAccess<Content, Long> open(String userId) {
        manager.initDB(context, userId);
        return new DBAccess<>(manager.getSession().getContentDao());
    }

    @Test
    public void storesQueriesUpdatesDeletesAndKeepsRecordsAcrossReopen() {
        DBAccess<Content, Long> access = open("10001");
        assertTrue(manager.isOpenDB());
        // The file name is the user id followed by "_tcontent.db".
        assertEquals("10001_tcontent.db", manager.getDBName());
        Content text = new Content(null, Constants.MEDIA_TYPE_TEXT, Constants.SHOWTYPE_TEXT, "hello");
        Content pic = new Content(null, Constants.MEDIA_TYPE_PIC, Constants.SHOWTYPE_NORMAL, "a.jpg");
        access.insert(Arrays.asList(text, pic));
        assertEquals(Long.valueOf(2), access.count());
        assertEquals("a.jpg", access.queryRaw("WHERE MEDIA_TYPE = ?", new String[]{"1"}).get(0).getContent());

        text.setContent("hello again");
        access.update(text);
        // The insert filled in pic's id, so this key removes exactly that row.
        access.deleteByKey(pic.getId());
        access.execSQL("INSERT INTO CONTENT (MEDIA_TYPE, SHOW_TYPE, CONTENT) VALUES (?, ?, ?)",
                new Object[]{Constants.MEDIA_TYPE_MAP, Constants.SHOWTYPE_MAP, "31.2,121.5"});

        // After reopening the same user, two rows remain: the updated text row and the one written
        // by raw SQL.
        manager.closeDB();
        assertFalse(manager.isOpenDB());
        access = open("10001");
        List<Content> all = access.queryAll();
        assertEquals(2, all.size());
        assertEquals("hello again", access.query(text.getId()).getContent());
        assertEquals("31.2,121.5", access.queryBuilder()
                .where(ContentDao.Properties.ShowType.eq(Constants.SHOWTYPE_MAP)).unique().getContent());
    }

    @Test
    public void anotherUserGetsItsOwnDatabaseAndTheOldCachesAreDestroyed() {
        DBAccess<Content, Long> access = open("u1");
        final boolean[] destroyed = {false};
        // The callback only flips a flag, which shows whether switching users destroyed registered
        // caches.
        manager.addCache("content", () -> destroyed[0] = true);
        Content first = new Content(null, Constants.MEDIA_TYPE_VIDEO, Constants.SHOWTYPE_VIDEO, "v.mp4");
        access.insert(first);
        // A second plain insert of the same key fails inside and is swallowed; insertOrReplace replaces.
        access.insert(new Content(first.getId(), Constants.MEDIA_TYPE_AUDIO, Constants.SHOWTYPE_AUDIO, "a.amr"));
        assertEquals("v.mp4", access.queryAll().get(0).getContent());
        access.insertOrReplace(new Content(first.getId(), Constants.MEDIA_TYPE_AUDIO, Constants.SHOWTYPE_AUDIO, "a.amr"));
        assertEquals(Long.valueOf(1), access.count());
        assertEquals("a.amr", access.queryRaw("WHERE _id = ?", new String[]{String.valueOf(first.getId())}).get(0).getContent());

        // Opening another user id switches to that user's file, runs the cache callback, and
        // starts with an empty table.
        access = open("u2");
        assertTrue(destroyed[0]);
        assertEquals("u2_tcontent.db", manager.getDBName());
        assertEquals(Long.valueOf(0), access.count());
        assertTrue(manager.getDatabase().isOpen());
    }
}
