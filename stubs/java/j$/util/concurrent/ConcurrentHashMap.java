/*
 * Stand-in for the Android core-library desugaring runtime's j$.util.concurrent.ConcurrentHashMap,
 * which no registry serves under this package: it is java.util.concurrent.ConcurrentHashMap.
 */
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {

    private static final long serialVersionUID = 1L;
}
