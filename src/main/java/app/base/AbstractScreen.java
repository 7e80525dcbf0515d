/*
 * Package-private abstract class that extends AbstractHost and adds nothing, placing it one level
 * below HostBase.
 */
package app.base;

abstract class AbstractScreen extends AbstractHost {
}
