/*
 * Package-private abstract class that extends HostBase and adds no members of its own.
 */
package app.base;

abstract class AbstractHost extends HostBase {
}
