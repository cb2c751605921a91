/*
 * Serves the contacts authority from the static ROWS list. insert appends the values it receives.
 * A query on Contacts.CONTENT_URI returns each distinct contact id once, in the order first
 * inserted. A query on any other URI returns the projection's columns for rows whose contact id
 * equals the first selection argument.
 */
package com.syvero.toongine.nativeapi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts for the tests: data rows (contact_id, mimetype, column values). */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Static, so it outlives a single query or provider instance: tests clear it before adding
     * rows.
     */
    public static final List<ContentValues> ROWS = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean contacts = uri.equals(ContactsContract.Contacts.CONTENT_URI);
        // A contacts query ignores the projection and returns only the _ID column.
        MatrixCursor cursor = new MatrixCursor(contacts ? new String[]{ContactsContract.Contacts._ID} : projection);
        // For example, rows for ids 7, 7, 7 and 9 give two cursor rows, "7" then "9".
        List<String> seen = new ArrayList<>();
        for (ContentValues row : ROWS) {
            String id = row.getAsString(ContactsContract.Data.CONTACT_ID);
            if (contacts && !seen.contains(id)) {
                seen.add(id);
                cursor.addRow(new Object[]{id});
            } else if (!contacts && id.equals(args[0])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ROWS.add(values);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
