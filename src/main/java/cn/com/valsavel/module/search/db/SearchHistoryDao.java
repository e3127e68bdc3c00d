/*
 * Stores each user's search keywords in one SQLite table. saveHistory inserts a new uid and
 * content pair or refreshes the date on the existing one, so repeated keywords keep a single row.
 * queryByUid returns that user's newest nine rows, and deleteByUid removes all of that user's
 * rows. Each of these three methods gets the database from the shared helper, catches any
 * exception without reporting it, and closes the database in a finally block; the callers then see
 * their default result.
 */
package cn.com.valsavel.module.search.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.valsavel.module.search.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private static SearchHistoryDbHelper dbHelper;
    private String tableName;

    public SearchHistoryDao(String tableName) {
        this.dbHelper = SearchHistoryDbHelper.getInstance();
        this.tableName = tableName;
    }

    /**
     * 删除表格
     */
    public static void dropTable(SQLiteDatabase db) {
        // Drops each table in a one-name list, and is called from the helper's onUpgrade.
        List<String> tableList = new ArrayList<>();
        tableList.add("CourseSysSearchHistoryTable");
        for (String table : tableList) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    public static void createTable(SQLiteDatabase db) {
        List<String> tableList = new ArrayList<>();
        tableList.add("CourseSysSearchHistoryTable");
        for (String table : tableList) {
            // Columns are id (auto-increment key), date, uid and content, all read back as strings
            // by queryByUid.
            db.execSQL("CREATE TABLE " + table
                    + " (id INTEGER  PRIMARY KEY AUTOINCREMENT, date TEXT, uid TEXT, content TEXT)");
        }
    }

    /**
     * 保存一条搜索记录
     */
    public long saveHistory(String uid, String content) {
        // A null or empty keyword returns -1 without opening the database.
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        long result = -1;
        int updateResult = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.query(tableName, null, "uid=? AND content=? ",
                    new String[]{uid, content},
                    null, null, null);
            // A null cursor or zero matching rows means the pair is not stored yet.
            boolean isNew = cursor == null || cursor.getCount() == 0;
            if (cursor != null) {
                cursor.close();
            }
            if (isNew) {
                ContentValues cv = new ContentValues();
                cv.put("uid", uid);
                cv.put("content", content);
                cv.put("date",System.currentTimeMillis());
                result = db.insert(tableName, null, cv);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("uid", uid);
                cv.put("content", content);
                cv.put("date", System.currentTimeMillis());
                // Only the date changes in practice, which moves an old keyword back to the top of
                // the newest-first query.
                updateResult = db.update(tableName, cv, "uid=? AND content=?", new String[]{uid, content});
            }

        } catch (Exception e) {
        } finally {
            db.close();
        }
        // The update path returns the number of rows changed (for example 1). The insert path
        // returns the new row id, or -1 if the insert failed or an exception was caught.
        if (updateResult > -1){
            return updateResult;
        } else {
            return result;
        }
    }

    public void close() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.close();
    }

    /**
     * 删除某用户所有搜索记录
     */
    public void deleteByUid(String uid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(tableName, "uid = ?", new String[]{uid});
        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /**
     * 查询某用户最近的搜索记录（最多9条）
     */
    public ArrayList<SearchHistoryBean> queryByUid(String uid) {
        ArrayList<SearchHistoryBean> result = new ArrayList<SearchHistoryBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // "limit 0,9" means offset 0 and at most nine rows, ordered newest date first.
            Cursor cursor = db.rawQuery("select * from " + tableName + " WHERE uid = ?  order by date desc limit 0,9", new String[]{uid});
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {

                int cNum = cursor.getColumnCount();
                SearchHistoryBean sh = new SearchHistoryBean();

                for (int i = 0; i < cNum; i++) {
                    // Columns are matched by name, so the order of the select * columns does not
                    // matter.
                    if ("id".equals(cursor.getColumnName(i))) {
                        sh.setID(cursor.getString(i));
                    } else if ("content".equals(cursor.getColumnName(i))) {
                        sh.setCONTENT(cursor.getString(i));
                    }else if ("date".equals(cursor.getColumnName(i))) {
                        sh.setDATE(cursor.getString(i));
                    }else if ("uid".equals(cursor.getColumnName(i))) {
                        sh.setUID(cursor.getString(i));
                    }
                }
                result.add(sh);
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return result;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
