/*
 * Holds one search-history row as text fields. queryByUid sets them by column name, and any field
 * without a matching column keeps the literal column name it starts with.
 */
package cn.com.valsavel.module.search;

public class SearchHistoryBean {
    private String ID = "id";

    private String CONTENT = "content";

    private String DATE = "date";
    private String UID = "uid";

    public String getCONTENT() { return CONTENT;}

    public String getDATE() { return DATE;}

    public String getID() { return ID;}

    public String getUID() {
        return UID;
    }

    public void setCONTENT(String content) { CONTENT = content;}

    public void setDATE(String date) { DATE = date;}

    public void setID(String id) { ID = id;}

    public void setUID(String uid) {
        UID = uid;
    }
}
