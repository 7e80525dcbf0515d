/*
 * Empty abstract class with no members; it cannot be instantiated.
 */
package com.zallalio.risik.view;

public abstract class ViewPlaceholder {
}
