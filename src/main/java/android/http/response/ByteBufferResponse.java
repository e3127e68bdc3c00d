package android.http.response;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Collects the received body in memory and hands it out as a ByteBuffer once complete() has run.
 */
public class ByteBufferResponse extends HttpResponse<ByteBuffer> {

    private ByteArrayOutputStream stream;

    /**
     * Each call starts a new, empty buffer.
     */
    @Override
    public OutputStream openStream() {
        stream = new ByteArrayOutputStream();
        return stream;
    }

    /**
     * Wraps what was written into the body; without an opened stream the body stays null.
     */
    @Override
    public void complete() {
        if (stream != null) {
            body = ByteBuffer.wrap(stream.toByteArray());
        }
    }
}
