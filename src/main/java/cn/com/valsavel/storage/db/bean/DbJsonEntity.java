/*
 * Plain holder of one row, which DbJsonManager.save writes and query fills; userId and keyId
 * together pick the row, and jsonContent is the stored text.
 */
package cn.com.valsavel.storage.db.bean;

/**
 * One stored row: a JSON text kept per user and key.
 */
public class DbJsonEntity {

    private String userId;
    /**
     * Matched together with userId in the uid and keyId lookups.
     */
    private String keyId;
    private String jsonContent;

    public String getUserId() {
        return userId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
