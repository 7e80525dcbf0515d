/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: an adapter's state
 * after initialisation.
 */
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {

    private final State initializationState;
    private final String description;

    public AdapterStatus(State initializationState, String description) {
        this.initializationState = initializationState;
        this.description = description;
    }

    public State getInitializationState() {
        return initializationState;
    }

    public String getDescription() {
        return description;
    }

    public enum State {
        READY
    }
}
