package net.sqlcipher;

/**
 * Stand-in of SQLCipher's cursor type (the native SQLCipher library cannot load under
 * Robolectric): a platform cursor, as greenDAO's encrypted database hands it on.
 */
public interface Cursor extends android.database.Cursor {
}
