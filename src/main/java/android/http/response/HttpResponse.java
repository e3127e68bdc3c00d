/*
 * Base for a reply that holds the status code, URL, headers, a typed body and any exception.
 * Subclasses provide the stream the body bytes are written into and complete() to turn them into
 * the body.
 */
package android.http.response;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpResponse<T> {

    private int statusCode;
    private String url;
    private Map<String, String> headers = new HashMap<>();
    protected T body;
    protected Exception error;

    public abstract OutputStream openStream();

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public String putHeader(String key, String value) {
        return headers.put(key, value);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public abstract void complete();

    public T getBody() {
        return body;
    }

    public boolean isSuccess() {
        // Only 200 and 201 count, so 204 or any 3xx is not success.
        return statusCode == 200 || statusCode == 201;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + statusCode +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                ", data=" + body +
                ", exception=" + error +
                '}';
    }
}
