/*
 * Stand-in for Facebook Audience Network's AdSettings, which no registry serves. The stand-in
 * serves no Audience Network ads, so test devices and the error mode change nothing.
 */
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }
}
