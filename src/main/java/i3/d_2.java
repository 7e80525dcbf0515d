/*
 * Write contract over y_2 and WritableByteChannel in which every method except b and flush returns
 * a d_2, so writes can be chained; b exposes a c_2.
 */
package i3;

import java.nio.channels.WritableByteChannel;

public interface d_2 extends y_2, WritableByteChannel {
    d_2 J(f byteString);

    d_2 L(long value);

    c_2 b();

    @Override
    void flush();

    d_2 n();

    d_2 v(String string);

    d_2 write(byte[] source);

    d_2 write(byte[] source, int offset, int byteCount);

    d_2 writeByte(int value);

    d_2 writeInt(int value);

    d_2 writeShort(int value);

    d_2 y(long value);
}
