/*
 * Stand-in for Google's User Messaging Platform (UMP consent), which no registry serves: the
 * parameters of a consent update.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
