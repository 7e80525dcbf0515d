package app.base;

/**
 * Base of the hosts; it declares no members.
 */
abstract class HostBase {
}
