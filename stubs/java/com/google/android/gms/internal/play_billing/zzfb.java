/*
 * Stand-in for Play Billing's internal protocol message classes (no registry serves the library),
 * as billing/BillingRequestFactory.java calls them: a request message carrying a billing result
 * (zzfj) and a type.
 */
package com.google.android.gms.internal.play_billing;

public final class zzfb {

    final zzfj result;
    final int type;

    zzfb(zzfj result, int type) {
        this.result = result;
        this.type = type;
    }

    /** The builder of a new message. */
    public static zzfa zzv() {
        return new zzfa();
    }
}
