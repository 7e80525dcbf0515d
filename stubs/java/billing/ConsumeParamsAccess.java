/*
 * Stand-in for a Google Play Billing internal type (no registry serves the library) that the
 * in-tree copies of its public types name ConsumeParamsAccess: a constructor marker, always passed
 * null.
 */
package billing;

final class ConsumeParamsAccess {
}
