/*
 * Maps SearchTextDb entities to the SEARCH_TEXT_DB table for greenDAO. Properties fixes each
 * field's ordinal and column, and the static methods create or drop the table. The bindValues
 * overloads write an entity into a statement, and the readEntity methods rebuild one from a cursor
 * row. The column order of id, searchText and time must match across all of them: binding uses
 * positions 1 to 3, and cursor reads use offset plus 0 to 2.
 */
package com.calrovel.wmb.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEARCH_TEXT_DB".
*/
public class SearchTextDbDao extends AbstractDao<SearchTextDb, Long> {

    public static final String TABLENAME = "SEARCH_TEXT_DB";

    /**
     * Properties of entity SearchTextDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal used as the cursor offset; Id is the
         * primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchText = new Property(1, String.class, "searchText", false, "SEARCH_TEXT");
        public final static Property Time = new Property(2, java.util.Date.class, "time", false, "TIME");
    }


    public SearchTextDbDao(DaoConfig config) {
        super(config);
    }
    
    public SearchTextDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so inserting with a null id gets a
        // fresh row id; TIME holds the Date as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_TEXT_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH_TEXT\" TEXT," + // 1: searchText
                "\"TIME\" INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_TEXT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchTextDb entity) {
        // Clearing first resets every parameter to NULL. A null field then leaves its column NULL
        // instead of keeping a value bound for an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(2, searchText);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // Stores the Date as milliseconds since the epoch, the same long that readEntity turns
            // back into a Date.
            stmt.bindLong(3, time.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchTextDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(2, searchText);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a missing key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchTextDb readEntity(Cursor cursor, int offset) {
        SearchTextDb entity = new SearchTextDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchText
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchTextDb entity, int offset) {
        // Fills an existing entity from the row at the given offset and replaces all three fields,
        // setting them to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchTextDb entity, long rowId) {
        // Copies the database row id into the entity after insert, so an entity inserted with a
        // null id carries its assigned key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchTextDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchTextDb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changes to existing rows.
        return true;
    }
    
}
