package cn.com.valsavel.storage.db;

/**
 * The JSON tables of the lesson page: which reports were opened and which lessons were marked as
 * favourite, per user.
 */
public class DbFactory {

    public static DbJsonManager getReportManager() {
        return new DbJsonManager("LessonReportTable");
    }

    public static DbJsonManager getFavoriteManager() {
        return new DbJsonManager("LessonFavoriteTable");
    }
}
