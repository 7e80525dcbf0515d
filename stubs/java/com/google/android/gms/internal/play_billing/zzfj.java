/*
 * Stand-in for Play Billing's internal protocol message classes (no registry serves the library),
 * as billing/BillingRequestFactory.java calls them: a billing result message (response code, debug
 * message, detail).
 */
package com.google.android.gms.internal.play_billing;

public final class zzfj {

    final int responseCode;
    final String debugMessage;
    final int detail;

    zzfj(int responseCode, String debugMessage, int detail) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.detail = detail;
    }

    /** The builder of a new message. */
    public static zzfh zzv() {
        return new zzfh();
    }
}
