/*
 * Declares three execution modes: DEFAULT and two remote-only variants.
 */
package com.zallalio.utils.connection.beans.enums;

public enum MethodsExecution {
    DEFAULT,
    REMOTE_ONLY,
    REMOTE_ONLY_NO_TOAST;
}
