/*
 * Package-private abstract class that extends m and adds no members of its own.
 */
package i2;

abstract class n extends m {
}
