/*
 * Builds the history DAO for the one table createTable makes.
 */
package cn.com.valsavel.module.search.db;

public class SearchHistoryDaoFactory {
    public static SearchHistoryDao create() {
        return new SearchHistoryDao("CourseSysSearchHistoryTable");
    }
}
