/*
 * Stand-in for Play Billing's internal protocol message classes (no registry serves the library),
 * as billing/BillingRequestFactory.java calls them: the builder of a status request message
 * (zzff).
 */
package com.google.android.gms.internal.play_billing;

public final class zzfe {

    private int type;

    /** Sets the type. */
    public zzfe zzj(int type) {
        this.type = type;
        return this;
    }

    /** Builds the message. */
    public zzff zzc() {
        return new zzff(type);
    }
}
