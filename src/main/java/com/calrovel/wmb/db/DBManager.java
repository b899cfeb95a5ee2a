/*
 * Keeps search-text history in a local SQLite database through greenDAO. One DevOpenHelper per
 * manager opens the database file. Each public method wraps the helper's readable or writable
 * database in a new DaoMaster, takes a session from it, and calls a single SearchTextDbDao
 * operation, so nothing is held between calls except the helper. Callers normally reach the
 * manager through getInstance, which keeps one shared manager per process.
 */
package com.calrovel.wmb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {
    private DaoMaster.DevOpenHelper openHelper;//建表
    /**
     * Every manager opens the same file name, so separate instances still read and write one
     * database.
     */
    private static final String dbName="chenbang.db";
    private static DBManager mInstance=null;
    private Context context;

    public DBManager(Context context){
        this.context=context;
        openHelper=new DaoMaster.DevOpenHelper(context,dbName,null);
    }

    /**
     * 获取单例引用
     */

    public static DBManager getInstance(Context context){
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two managers. The
        // context passed on later calls is ignored once the first one is stored.
        if(mInstance==null){
            synchronized (DBManager.class){
                if(mInstance==null){
                    mInstance=new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否存在数据库，如果没有则创建
     */

    private SQLiteDatabase getReadableDatabase(){
        if(openHelper==null){
            openHelper=new DaoMaster.DevOpenHelper(context,dbName,null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase(){
        if(openHelper==null){
            openHelper=new DaoMaster.DevOpenHelper(context,dbName,null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * 插入一条纪录
     */
    public void insertSearchText(SearchTextDb text){
        DaoMaster daoMaster=new DaoMaster(getWritableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        searchTextDb.insert(text);
    }

    /**
     * 插入集合
     */
    public void insertSearchTextList(List<SearchTextDb> searchTextList){
        // Null or empty input returns before any database is opened. Otherwise insertInTx writes
        // every row inside one transaction, so the batch lands together.
        if(null==searchTextList || searchTextList.isEmpty()){
            return;
        }
        DaoMaster daoMaster=new DaoMaster(getWritableDatabase());
        SearchTextDbDao searchTextDbDao =daoMaster.newSession().getSearchTextDbDao();
        searchTextDbDao.insertInTx(searchTextList);
    }

    /**
     * 删除一条纪录
     */
    public void deleteSearchText(SearchTextDb text){
        DaoMaster daoMaster=new DaoMaster(getWritableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        searchTextDb.delete(text);
    }

    /**
     * 删除一条纪录
     */
    public void deleteSearchText(long id){
        DaoMaster daoMaster=new DaoMaster(getReadableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        searchTextDb.deleteByKey(id);
    }


    /**
     * 删除所有记录
     */
    public void deleteSearchTextAll(){
        DaoMaster daoMaster=new DaoMaster(getWritableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        searchTextDb.deleteAll();
    }

    /**
     * 更新一条记录
     */
    public void updateSearchText(SearchTextDb text){
        DaoMaster daoMaster=new DaoMaster(getWritableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        searchTextDb.update(text);
    }

    /**
     * 查询所有纪录
     */
    public List<SearchTextDb> queryUserList(){
        DaoMaster daoMaster=new DaoMaster(getReadableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        return searchTextDb.queryBuilder().list();
    }

    /**
     * 查询指定id之后的所有纪录
     */
    public List<SearchTextDb> queryUserList(int id){
        DaoMaster daoMaster=new DaoMaster(getReadableDatabase());
        SearchTextDbDao searchTextDb =daoMaster.newSession().getSearchTextDbDao();
        QueryBuilder<SearchTextDb> qb = searchTextDb.queryBuilder();
        qb.where(com.calrovel.wmb.db.SearchTextDbDao.Properties.Id.gt(id)).orderAsc(com.calrovel.wmb.db.SearchTextDbDao.Properties.Id);
        return qb.list();
    }
}
