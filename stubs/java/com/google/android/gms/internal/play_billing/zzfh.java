/*
 * Stand-in for Play Billing's internal protocol message classes (no registry serves the library),
 * as billing/BillingRequestFactory.java calls them: the builder of a billing result message
 * (zzfj).
 */
package com.google.android.gms.internal.play_billing;

public final class zzfh {

    private int responseCode;
    private String debugMessage = "";
    private int detail;

    /** Sets the response code. */
    public zzfh zzj(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    /** Sets the debug message. */
    public zzfh zzi(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    /** Sets the detail code. */
    public zzfh zzk(int detail) {
        this.detail = detail;
        return this;
    }

    /** Builds the message. */
    public zzfj zzc() {
        return new zzfj(responseCode, debugMessage, detail);
    }
}
