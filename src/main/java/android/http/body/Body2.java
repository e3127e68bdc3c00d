package android.http.body;

import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body: it writes or copies out its bytes and makes the response that receives the reply.
 */
public interface Body2<T> {

    /**
     * Writes the whole body to the connection's stream.
     */
    void writeTo(OutputStream out) throws IOException;

    /**
     * Whether there is anything to send.
     */
    boolean hasData();

    /**
     * Copies the body into the buffer and returns the number of bytes copied.
     */
    int readInto(byte[] buffer);

    /**
     * Makes the response object that the reply of this body is read into.
     */
    HttpResponse<T> createResponse();
}
