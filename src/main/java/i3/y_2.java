/*
 * Closeable, flushable sink contract whose t takes a c_2 source and a byte count.
 */
package i3;

import java.io.Closeable;
import java.io.Flushable;

public interface y_2 extends Closeable, Flushable {
    b0_2 c();

    @Override
    void close();

    @Override
    void flush();

    void t(c_2 source, long byteCount);
}
