/*
 * Package-private abstract class that extends PanelBase and adds no members of its own.
 */
package app.base;

abstract class AbstractPanel extends PanelBase {
}
