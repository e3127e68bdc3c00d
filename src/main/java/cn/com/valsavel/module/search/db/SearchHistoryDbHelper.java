/*
 * Wraps the search-history SQLite database in a single helper created lazily with the application
 * context. On first creation it builds the table through the DAO. On a version change it drops
 * that table and recreates it, so all stored history is lost.
 */
package cn.com.valsavel.module.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valsavel.app.ValsavelApplication;

/**
 * 搜索记录数据库帮助类
 */
public class SearchHistoryDbHelper extends SQLiteOpenHelper {

    private static SearchHistoryDbHelper instance;

    public static SearchHistoryDbHelper getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDbHelper(ValsavelApplication.getAppContext2());
        }
        return instance;
    }

    private SearchHistoryDbHelper(Context context) {
        super(context, "searchHistoryDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SearchHistoryDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no rows: the table is dropped, then onCreate builds it again empty.
        SearchHistoryDao.dropTable(db);
        onCreate(db);
    }
}
