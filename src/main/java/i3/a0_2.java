/*
 * Closeable contract adding c and f, where f takes a c_2 sink and a byte count.
 */
package i3;

import java.io.Closeable;
import java.io.IOException;

public interface a0_2 extends Closeable {
    b0_2 c();

    @Override
    void close() throws IOException;

    long f(c_2 sink, long byteCount);
}
