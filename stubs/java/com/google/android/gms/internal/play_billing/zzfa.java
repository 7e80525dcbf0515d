/*
 * Stand-in for Play Billing's internal protocol message classes (no registry serves the library),
 * as billing/BillingRequestFactory.java calls them: the builder of a request message with a
 * billing result (zzfb).
 */
package com.google.android.gms.internal.play_billing;

public final class zzfa {

    private zzfj result;
    private int type;

    /** Sets the billing result from its builder. */
    public zzfa zzi(zzfh result) {
        this.result = result.zzc();
        return this;
    }

    /** Sets the type. */
    public zzfa zzk(int type) {
        this.type = type;
        return this;
    }

    /** Builds the message. */
    public zzfb zzc() {
        return new zzfb(result, type);
    }
}
