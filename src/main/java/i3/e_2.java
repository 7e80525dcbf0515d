/*
 * Read contract over a0_2 and ReadableByteChannel with methods returning bytes, shorts, ints,
 * longs, byte arrays, strings and an InputStream view, plus skip and comparison against an f at an
 * offset. Methods declaring EOFException can end with that exception when input runs out before
 * the requested amount; b exposes a c_2.
 */
package i3;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface e_2 extends a0_2, ReadableByteChannel {
    String A();

    byte[] E(long byteCount) throws EOFException;

    int H(r options);

    void K(long byteCount) throws EOFException;

    long M() throws EOFException;

    InputStream N();

    c_2 b();

    f h(long byteCount) throws EOFException;

    byte[] l();

    boolean m();

    long o() throws EOFException;

    String r(long byteCount);

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount);

    String w(Charset charset);

    boolean x(long offset, f bytes);
}
