package app.base;

/**
 * Base of the panels; it declares no members.
 */
abstract class PanelBase {
}
