/*
 * Static forwarding layer: every method passes its arguments unchanged to the static method of the
 * same name in k_2, m or o and returns that result.
 */
package i2;

import java.util.Iterator;
import java.util.List;

public abstract class j_2 extends o {
    /**
     * a and b delegate to k_2, c and e to m, and f, g, j, m, n, o and q to o.
     */
    public static Iterator a(b2.p block) {
        return k_2.a(block);
    }

    public static g_2 b(b2.p block) {
        return k_2.b(block);
    }

    public static g_2 c(Iterator iterator) {
        return m.c(iterator);
    }

    public static g_2 e(Object seed, b2.l_2 nextFunction) {
        return m.e(seed, nextFunction);
    }

    public static Iterable f(g_2 sequence) {
        return o.f(sequence);
    }

    public static g_2 g(g_2 sequence, int n) {
        return o.g(sequence, n);
    }

    public static Object j(g_2 sequence) {
        return o.j(sequence);
    }

    /**
     * The final int and Object arguments are only handed on to o.m along with the other eight;
     * nothing here reads them.
     */
    public static String m(g_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, b2.l_2 transform, int i, Object obj) {
        return o.m(sequence, separator, prefix, postfix, limit, truncated, transform, i, obj);
    }

    public static g_2 n(g_2 sequence, b2.l_2 transform) {
        return o.n(sequence, transform);
    }

    public static g_2 o(g_2 sequence, b2.l_2 predicate) {
        return o.o(sequence, predicate);
    }

    public static List q(g_2 sequence) {
        return o.q(sequence);
    }
}
