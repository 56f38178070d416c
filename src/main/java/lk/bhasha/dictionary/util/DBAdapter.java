/*
 * Wraps a SQLite database holding two dictionary tables, a recent list and a favourites list.
 * Callers construct it, call open for writing or read for reading, run their queries, then call
 * close. Every query method uses the db field those calls set, except hasData, which returns false
 * while db is null. Methods that return a Cursor leave closing it to the caller, while getAll and
 * getDefinitionString close theirs. Version 1 is created on first open; an upgrade drops the two
 * dictionary tables and recent before calling onCreate.
 */
package lk.bhasha.dictionary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface to the Dictionary Database
 */
public class DBAdapter {

    public static String EN_SI_TABLE_NAME = "enDictionary";
    public static String SI_EN_TABLE_NAME = "siDictionary";
    private static final String TAG = "DBAdapter";
    public static final String WORD = "word";
    public static final String DEFINITION = "definition";

    public static String RECENT_TABLE_NAME = "recent";
    private static String DATABASE_NAME = "DroidDictionary";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    /**
     * The helper opens the database file only when open or read asks for a connection.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // In every table but favourites, word is the primary key, so a second row for the same
            // word is rejected.
            String createEnSiDb = "create table " + EN_SI_TABLE_NAME
                    + " (word text primary key, definition text not null);";
            String createSiEnDb = "create table " + SI_EN_TABLE_NAME
                    + " (word text primary key, definition text not null);";
            String createRecentDb = "create table " + RECENT_TABLE_NAME
                    + " (word text primary key, definition text not null);";
            // favourites has no key, so the same word can be stored more than once, and
            // deleteFromFavorites removes every copy.
            String createFavouritesDb = "create table favourites (word text, meaning text);";

            // Adds an index on word for the lookups and word ordering the queries below use.
            String enIndex = "Create Index " + EN_SI_TABLE_NAME + "_word_idx ON "
                    + EN_SI_TABLE_NAME + "(word)";
            String siIndex = "Create Index " + SI_EN_TABLE_NAME + "_word_idx ON "
                    + SI_EN_TABLE_NAME + "(word)";

            db.execSQL(createEnSiDb);
            db.execSQL(createSiEnDb);
            db.execSQL(createRecentDb);
            db.execSQL(createFavouritesDb);

            db.execSQL(enIndex);
            db.execSQL(siIndex);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + EN_SI_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + SI_EN_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + RECENT_TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Open the database
     */
    public DBAdapter open() throws SQLException {
        // Gives db a writable connection; the insert, delete, update, favourites and recent writes
        // need this.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public DBAdapter read() throws SQLException {
        // getReadableDatabase normally returns the same writable connection and falls back to
        // read-only only when the database cannot be opened for writing.
        db = DBHelper.getReadableDatabase();
        return this;
    }

    /**
     * Close the database
     */
    public void close() {
        // Closes the helper's connection; db still points at it, so open or read must be called
        // again before any further query.
        DBHelper.close();
    }

    /**
     * insert a word and definition
     */
    public long insertWord(String word, String definition,
                           String TABLE_NAME) throws Exception {
        ContentValues initialValues = new ContentValues();
        initialValues.put(WORD, word);
        initialValues.put(DEFINITION, definition);

        // insert returns the new row id, or -1 when the insert fails, e.g. when the word is
        // already the key of a row in the table.
        return db.insert(TABLE_NAME, null, initialValues);
    }

    /**
     * delete a word
     */
    public boolean deleteWord(String word, String TABLE_NAME) throws Exception {
        // True when at least one row with that word was removed.
        return db.delete(TABLE_NAME, WORD + "=?", new String[] { String.valueOf(word) }) > 0;
    }

    /**
     * Returns all words from the passed table
     */
    public Cursor getAllWord(String TABLE_NAME) {
        return db.query(TABLE_NAME, new String[] { WORD }, null, null, null,
                null, null);
    }

    /**
     * Reads only the word column of every row into a list and closes the cursor; an empty table
     * gives an empty list.
     */
    public List<String> getAll(String TABLE_NAME) {
        List<String> skills = new ArrayList<String>();
        Cursor cursor = db.query(TABLE_NAME, new String[] { WORD }, null, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            do {
                skills.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // closing the cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return skills;
    }

    public Cursor getDefinition(String word, String TABLE_NAME) throws Exception {
        // A distinct query for the exact word. The cursor is moved to its first row, so with no
        // match it sits past the end.
        Cursor cursor = db.query(true, TABLE_NAME, new String[] { WORD, DEFINITION },
                WORD + "=?", new String[] { String.valueOf(word) }, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public String getDefinitionString(String word, String TABLE_NAME) throws Exception {
        Cursor c = getDefinition(word,TABLE_NAME);
        // Column 1 is the definition. The word must exist: with no matching row, getString throws
        // CursorIndexOutOfBoundsException.
        String s = c.getString(1);
        c.close();
        return s;
    }

    /**
     * update a row
     */
    public boolean updateWord(String word, String definition,
                              String TABLE_NAME) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(DEFINITION, definition);
        // Only the definition changes; the result is true when a row with that word existed.
        return db.update(TABLE_NAME, initialValues, WORD + "=?",
                new String[] { String.valueOf(word) }) > 0;
    }

    /**
     * drop all tables
     */
    public void clearTable() throws Exception {
        // Nothing is recreated here, and favourites is left in place.
        db.execSQL("DROP TABLE IF EXISTS " + EN_SI_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SI_EN_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + RECENT_TABLE_NAME);
    }

    /**
     * select all
     */
    public Cursor getAllWordsNDefinition(String tableName) {
        // word is aliased _id, the column name CursorAdapter requires. Rows whose word is
        // 'N-valve' are left out, and the rest are sorted by word.
        String q = "SELECT word as _id,definition FROM " + tableName + " WHERE word NOT IN('N-valve') ORDER BY word";
        Cursor c = db.rawQuery(q, null);
        if(c != null){
            c.moveToFirst();
            // The cursor is left at index 2, the third row. Callers that read from the start, such
            // as AlarmBroadcastReceiver.addCursorToArrayList, call moveToFirst themselves.
            c.moveToPosition(2);
        }
        return c;
    }

    public Cursor getLimitedWordsNDefinition(String tableName,String start, String max) {
        // The timestamps logged before and after the query are in whole seconds, so the gap
        // between them is the query time to the second.
        long unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());
        String q;
        // start and max become LIMIT offset,count, e.g. start "20" and max "10" gives the 21st to
        // 30th rows of the sorted list.
        q = "SELECT word as _id,definition FROM " + tableName + " WHERE word NOT IN('N-valve') ORDER BY word LIMIT "+start+","+max;

        Cursor c = db.rawQuery(q, null);

        if(c != null){
            c.moveToFirst();
            c.moveToPosition(2);
        }

        unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());
        return c;
    }


    public Cursor getWordsNDefinition(String searchName, String TABLE_NAME) {
        // Words that start with searchName, as in getWordDefinition.
        String q = "SELECT word as _id,definition FROM " + TABLE_NAME + " WHERE word LIKE ?";
        Cursor c = db.rawQuery(q, new String[] { searchName + "%" });
        if(c != null){
            c.moveToFirst();
        }

        return c;
    }

    public Cursor getWordDefinition(String word, String TABLE_NAME) throws SQLException {
        long unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());

        String q = "SELECT word as _id,definition FROM " + TABLE_NAME
                + " where word like ? and word NOT LIKE 'N-valve' Order By word";
        // Prefix match: word "ab" becomes the pattern "ab%". SQLite's LIKE ignores case for ASCII
        // letters, so "Ab" also matches.
        Cursor c = db.rawQuery(q, new String[] { word + "%" });

        if(c != null){
            c.moveToFirst();
        }

        unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());
        return c;
    }

    public Cursor getFavorites() {
        long unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());

        String q = "SELECT * FROM favourites";
        Cursor c = db.rawQuery(q, null);

        if(c != null){
            c.moveToFirst();
        }

        unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());
        return c;
    }

    public void addToFavorites(String word, String meaning) {
        String q = "INSERT INTO favourites (word,meaning) VALUES (?,?)";

        // String.valueOf turns a null word or meaning into the text "null" rather than a SQL NULL.
        db.execSQL(q, new Object[] { String.valueOf(word), String.valueOf(meaning) });
    }

    public void deleteFromFavorites(String word) {
        String q = "DELETE FROM favourites WHERE word=?";

        // Removes every favourites row with this word, since the table allows duplicates.
        db.execSQL(q, new Object[] { String.valueOf(word) });
    }

    public Cursor getRecent() {
        long unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());

        String q = "SELECT * FROM recent";
        Cursor c = db.rawQuery(q, null);

        if(c != null){
            c.moveToFirst();
        }

        unix = System.currentTimeMillis()/1000L;
        Log.d("DBAdapter", ((Long) unix).toString());
        return c;
    }

    public void addToRecent(String word, String meaning) {
        String q = "INSERT INTO recent (word,definition) VALUES (?,?)";

        // word is the primary key of recent, so the word's old row goes first.
        deleteFromRecent(word);
        db.execSQL(q, new Object[] { String.valueOf(word), String.valueOf(meaning) });
    }

    public void deleteFromRecent(String word) {
        String q = "DELETE FROM recent WHERE word=?";

        db.execSQL(q, new Object[] { String.valueOf(word) });
    }


    public void deleteAllRecent() {
        // Empties recent only; the dictionary tables and favourites are untouched.
        String q = "DELETE FROM recent";

        db.execSQL(q);
    }

    public boolean hasData() {
        boolean ret = false;

        if(db != null) {
            // Looks for one known word in EN_SI_TABLE_NAME to tell whether the dictionary rows are
            // present. moveToNext on the new cursor is true only when that row exists.
            Cursor cursor = db.rawQuery("SELECT * FROM " + EN_SI_TABLE_NAME
                    + " WHERE word='abaca'", null);
            ret = cursor.moveToNext();
            cursor.close();
        }

        return ret;
    }
}
