/*
 * Stateless singleton whose iterator comes from b0_2.a and whose a(int) returns that same single
 * instance for any argument.
 */
package i2;

import java.util.Iterator;

import r1.b0_2;

final class d_2 implements g_2, c_2 {
    public static final d_2 a = new d_2();

    @Override
    public d_2 a(int i) {
        return a;
    }

    @Override
    public Iterator iterator() {
        return b0_2.a;
    }

    private d_2() {
    }
}
