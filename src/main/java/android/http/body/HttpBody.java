/*
 * Base for request bodies that keeps the target URI or path, headers, content type, timeouts and
 * redirect flag. Each instance copies its headers from a shared static default map, and subclasses
 * supply the data and the response type.
 */
package android.http.body;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class HttpBody<T> implements Body2<T> {

    private static final Map<String, String> DEFAULT_HEADERS = new HashMap<>();

    static {
        DEFAULT_HEADERS.put("Accept", "application/json");
        DEFAULT_HEADERS.put("Accept-Charset", "UTF-8");
        DEFAULT_HEADERS.put("Accept-Encoding", "gzip");
        //发送语言
        String language = Locale.getDefault().toString().replace("_", "-");
        DEFAULT_HEADERS.put("Accept-Language", language);
        DEFAULT_HEADERS.put("Content-Type", "application/json;charset=UTF-8");
    }

    /**
     * Changes the shared defaults, so only bodies created afterwards get the new value, since each
     * one copies the map when it is built.
     */
    public static void putDefaultHeader(String key, String value) {
        DEFAULT_HEADERS.put(key, value);
    }


    private URI uri;
    private String path;
    /**
     * A per-instance copy, so edits here leave the defaults alone; setHeaders replaces it
     * outright.
     */
    private Map<String, String> headers = new HashMap<>(DEFAULT_HEADERS);
    private String contentType;
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;
    private boolean followRedirects;//是否自动跳转

    public HttpBody() {

    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public URI getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPath() {
        return path;
    }

    public String getContentType() {
        return contentType;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
