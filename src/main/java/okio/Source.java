/*
 * Reads bytes into a Buffer for a given byteCount and exposes a Timeout and close.
 */
package okio;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override void close();
}
