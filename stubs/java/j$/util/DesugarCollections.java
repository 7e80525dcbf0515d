/*
 * Stand-in for the Android core-library desugaring runtime (j$.util.DesugarCollections), which no
 * registry serves under this package: it hands on to java.util.Collections.
 */
package j$.util;

import java.util.Collections;
import java.util.Map;

public final class DesugarCollections {

    private DesugarCollections() {
    }

    public static <K, V> Map<K, V> synchronizedMap(Map<K, V> map) {
        return Collections.synchronizedMap(map);
    }
}
