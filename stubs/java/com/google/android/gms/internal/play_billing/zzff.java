/*
 * Stand-in for Play Billing's internal protocol message classes (no registry serves the library),
 * as billing/BillingRequestFactory.java calls them: a status request message carrying a type.
 */
package com.google.android.gms.internal.play_billing;

public final class zzff {

    final int type;

    zzff(int type) {
        this.type = type;
    }

    /** The builder of a new message. */
    public static zzfe zzv() {
        return new zzfe();
    }
}
