package cn.com.valsavel.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.storage.db.bean.DbJsonEntity;

/**
 * Keeps one JSON row per user and key in one table of the database "jsonDB".
 */
public class DbJsonManager {

    /**
     * Every table the factory hands out; each is created with the database.
     */
    private static final String[] TABLES = {"LessonReportTable", "LessonFavoriteTable"};

    private static DbHelper dbHelper;
    private String tableName;

    DbJsonManager(String tableName) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(ValsavelApplication.getAppContext2());
        }
        this.tableName = tableName;
    }

    /**
     * Inserts the row, or replaces the content of the row with the same user and key.
     */
    public void save(DbJsonEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("uid", entity.getUserId());
        cv.put("keyId", entity.getKeyId());
        cv.put("content", entity.getJsonContent());
        int updated = db.update(tableName, cv, "uid=? AND keyId=?",
                new String[]{entity.getUserId(), entity.getKeyId()});
        if (updated == 0) {
            db.insert(tableName, null, cv);
        }
    }

    /**
     * Returns the row of this user and key, or null when there is none.
     */
    public DbJsonEntity query(String userId, String keyId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tableName, new String[]{"content"}, "uid=? AND keyId=?",
                new String[]{userId, keyId}, null, null, null);
        DbJsonEntity entity = null;
        if (cursor.moveToFirst()) {
            entity = new DbJsonEntity();
            entity.setUserId(userId);
            entity.setKeyId(keyId);
            entity.setJsonContent(cursor.getString(0));
        }
        cursor.close();
        return entity;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "jsonDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                db.execSQL("CREATE TABLE " + table
                        + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, keyId TEXT, content TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
