/*
 * Ties the search-history table to greenDAO. Static helpers create and drop the table, the
 * constructors register its DAO, and newSession turns the registered config into sessions. The
 * open helpers call the static helpers: OpenHelper on first creation, DevOpenHelper on a version
 * change.
 */
package com.calrovel.wmb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the search-history schema: creates the table and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this with the version stored in the database file. Raising it runs
     * onUpgrade, which in DevOpenHelper wipes all saved search history.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchTextDbDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SearchTextDbDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap. Without it, sessions from newSession would have no DAO
        // for SearchTextDb.
        registerDaoClass(SearchTextDbDao.class);
    }

    public DaoSession newSession() {
        // In Session scope, loading the same row twice in one session gives back the same object,
        // not a fresh copy.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a fresh database file, where the
            // table cannot yet exist.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates the table when the schema version changes. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true, so the drop works even when the table is missing. The recreate
            // that follows then starts it empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
