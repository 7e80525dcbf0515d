/*
 * Abstract base whose e passes a sequence's iterator to the subclass's f, returning f's result
 * only when it is the very object from v1.b_2.c() (by reference), otherwise u_2.a.
 */
package i2;

import java.util.Iterator;

import q1.u_2;

public abstract class i_2 {
    public final Object e(g_2 sequence, u1.d_2 completion) {
        Object result = f(sequence.iterator(), completion);

        return result == v1.b_2.c() ? result : u_2.a;
    }

    public abstract Object d(Object value, u1.d_2 completion);

    public abstract Object f(Iterator iterator, u1.d_2 completion);
}
