/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the state of every
 * adapter after initialisation.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
