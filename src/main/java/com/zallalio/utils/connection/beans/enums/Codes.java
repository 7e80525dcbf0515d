/*
 * Declares five enum constants, including SUCCESS, WARNING and ERROR.
 */
package com.zallalio.utils.connection.beans.enums;

public enum Codes{
    NULL,
    SUCCESS,
    WARNING,
    ERROR,
    Codes;
}
