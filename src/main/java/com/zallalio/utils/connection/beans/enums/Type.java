/*
 * Declares three plain enum constants: LOCAL, BLUETOOTH and REMOTE.
 */
package com.zallalio.utils.connection.beans.enums;

public enum Type {
    LOCAL,
    BLUETOOTH,
    REMOTE;
}
