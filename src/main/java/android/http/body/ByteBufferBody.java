/*
 * Holds a raw byte array as a request body, writes it to a stream or copies it into a caller's
 * buffer, and creates a ByteBufferResponse to receive the reply.
 */
package android.http.body;

import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferBody extends HttpBody<ByteBuffer> {

    private byte[] data;

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A null array writes nothing and does not flush the stream.
        if (data != null) {
            out.write(data);
            out.flush();
        }
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean hasData() {
        return data != null && data.length > 0;
    }

    @Override
    public int readInto(byte[] buffer) {

        int count = 0;

        if (data != null) {
            // Copies at most buffer.length bytes from the start, e.g. 10 bytes into a 4-byte
            // buffer gives 4, and repeated calls return the same leading bytes.
            count = Math.min(data.length, buffer.length);
            System.arraycopy(data, 0, buffer, 0, count);
        }

        return count;
    }

    @Override
    public HttpResponse<ByteBuffer> createResponse() {
        return new ByteBufferResponse();
    }

}
