/*
 * Static facade that turns Files, OutputStreams, InputStreams and Sockets into y_2 sinks or a0_2
 * sources through p, and wraps those into d_2 or e_2 through q. The types let j(file) feed d to
 * obtain an e_2, and f(file, append) feed c to obtain a d_2.
 */
package i3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class o {
    public static final y_2 a(File file) {
        return p.b(file);
    }

    public static final y_2 b() {
        return q.a();
    }

    public static final d_2 c(y_2 sink) {
        return q.b(sink);
    }

    public static final e_2 d(a0_2 source) {
        return q.c(source);
    }

    /**
     * e only relays the AssertionError to p.c and returns its boolean.
     */
    public static final boolean e(AssertionError error) {
        return p.c(error);
    }

    public static final y_2 f(File file, boolean append) {
        return p.d(file, append);
    }

    public static final y_2 g(OutputStream stream) {
        return p.e(stream);
    }

    public static final y_2 h(Socket socket) throws IOException {
        return p.f(socket);
    }

    /**
     * mask and handler pass straight through to p.g together with the file and append flag.
     */
    public static y_2 i(File file, boolean append, int mask, Object handler) {
        return p.g(file, append, mask, handler);
    }

    public static final a0_2 j(File file) throws FileNotFoundException {
        return p.h(file);
    }

    public static final a0_2 k(InputStream stream) {
        return p.i(stream);
    }

    public static final a0_2 l(Socket socket) throws IOException {
        return p.j(socket);
    }
}
