/*
 * Loads, caches and shows one Google Mobile Ads unit per instance, and offers static helpers that
 * apply the same call to a list of units. load() requests an ad when none is cached or when the
 * cached one is stale or more than 15 minutes old, and the format's callback stores it and
 * attaches the shared dismissal and paid-event listeners. resetAndShow() clears the stale flag,
 * then showAd() checks the activity, the cached ad and the format's FrequencyCap before it shows,
 * and marks the unit stale again. Dismissal drops the ad and reloads, and a failed load retries
 * after 30 seconds until destroy() cancels it.
 */
package ads;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdSettings;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.BaseApplication;
import app.core.ResultHandler;
import app.dialog.PlayServicesActivity;

/**
 * Represents an ad unit shown in the given application Activity.
 */
public class AdUnit {

    /**
     * Held weakly so the unit does not keep its activity alive, and every use reads it again with
     * get(); onLoadFailed, buildRequest, showAd and destroy check the result for null.
     */
    private WeakReference<PlayServicesActivity> activityRef;
    private int consentStatus;
    private AdFormat adType;
    private String adUnitId;
    /**
     * Set only for BANNER, to the container the AdView is added to, so that destroy() can remove
     * the view again.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * Only BANNER creates this view, and it is reached through the BANNER branches and through
     * load's default branch.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Holds the format-specific callback made in the constructor; load() casts it back to the
     * callback class of its adType, which matches because both switch on the same format. It is
     * null for BANNER, whose events arrive through the AdView's AdListener instead.
     */
    private AdLoadCallback loadCallback;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private RewardedAd rewardedAd;
    private OnUserEarnedRewardListener rewardListener;
    /**
     * The elapsedRealtime() in milliseconds of the last successful load; onLoadFailed resets it to
     * 0, so shouldReload() then sees a very large age and treats any cached ad as expired.
     */
    private long lastLoadTime;
    private BaseApplication debugConfig;
    /**
     * Kept as a single Runnable so that the retry posted by onLoadFailed can be cancelled through
     * the same reference in destroy().
     */
    private final Runnable retryLoad = new Runnable() {
        @Override public void run() {
            load();
        }
    };
    /**
     * Frequency caps shared across all instances of the AdUnit class.
     */
    private static final Map<AdFormat, FrequencyCap> frequencyCaps = new LinkedHashMap<>();
    /**
     * A log-only paid event listener common to all ad types.
     */
    private final OnPaidEventListener paidEventListener = new OnPaidEventListener()	{
        // Logs the paid amount only in debug builds; in release builds paid events are received
        // and ignored.
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            if (getDebugConfig().isDebugBuild()) {
                Log.d("AdUnit", "onPaidEvent currency=" + adValue.getCurrencyCode() +
                        ", precision=" + adValue.getPrecisionType() + ", micros=" +
                        adValue.getValueMicros());
            }
        }
    };
    /**
     * Called when the ad is no longer displayed and the user navigates back to the host application.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Marking the unit stale matters for INTERSTITIAL: when the replacement ad arrives,
            // its onAdLoaded calls showAd(), which refuses while stale, so the new ad waits for
            // resetAndShow() instead of appearing straight after the dismissal.
            markStale();
            // Clearing the shown ad makes hasLoadedAd() report false and makes the load() below
            // request a replacement for the full-screen formats.
            switch (adType) {
                case REWARDED_VIDEO:
                    rewardedAd = null;
                    break;
                case REWARDED_INTERSTITIAL:
                    rewardedInterstitialAd = null;
                    break;
                case INTERSTITIAL:
                    interstitialAd = null;
                    break;
            }
            load();
        }
    };
    /**
     * Shared instance built by the private constructor with a null format and activity; load,
     * showing, pause, resume, hasLoadedAd and destroy check adType for null first, so on this
     * instance they do nothing or return false.
     */
    public static final AdUnit INSTANCE = new AdUnit();
    /**
     * Set by showing, pausing, dismissal, destroy and consent changes, and cleared only by
     * resetAndShow(). While it is set, showAd() refuses and load() refetches even a cached ad.
     */
    private boolean stale;

    /**
     * Decides whether a cached ad should be replaced: true when the last successful load is more
     * than 15 minutes old, or when the unit is stale.
     */
    private final boolean shouldReload() {
        // Converts milliseconds to minutes: a load 20 minutes ago gives 1_200_000 / 60_000.0 =
        // 20.0, which is over 15.0, so the ad reloads; 10 minutes gives 10.0, and the ad is kept
        // unless the unit is stale.
        final var lastLoadDelta = (SystemClock.elapsedRealtime() - lastLoadTime) / 60_000.0;
        return lastLoadDelta > 15.0 || stale;
    }

    /**
     * Resets the load time, then schedules retryLoad 30 seconds later on the activity's handler if
     * the activity is still reachable; with no activity, nothing is retried. Each failure posts
     * its own retry, and load() then decides again whether a request is needed.
     */
    private final void onLoadFailed(LoadAdError error) {
        // Try loading again in a bit
        lastLoadTime = 0L;
        final var activity = activityRef.get();
        if (activity != null) {
            activity.getHandler().postDelayed(retryLoad, 30_000L);
        }

        // In debug builds, logs the constant name for the listed error codes, or the raw code
        // otherwise, together with the mediation adapter that answered.
        if (getDebugConfig().isDebugBuild()) {
            final var adapterName = getAdapterName(error);
            switch (error.getCode()) {
                case AdRequest.ERROR_CODE_APP_ID_MISSING:
                    Log.d("AdUnit", "Failed to load ad: ERROR_CODE_APP_ID_MISSING from " + adapterName);
                    break;

                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    Log.d("AdUnit", "Failed to load ad: ERROR_CODE_INTERNAL_ERROR from " + adapterName);
                    break;

                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    Log.d("AdUnit", "Failed to load ad: ERROR_CODE_INVALID_REQUEST from " + adapterName);
                    break;

                case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                    Log.d("AdUnit", "Failed to load ad: ERROR_CODE_MEDIATION_NO_FILL from " + adapterName);
                    break;

                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    Log.d("AdUnit", "Failed to load ad: ERROR_CODE_NETWORK_ERROR from " + adapterName);
                    break;

                case AdRequest.ERROR_CODE_NO_FILL:
                    Log.d("AdUnit", "Failed to load ad: ERROR_CODE_NO_FILL from " + adapterName);
                    break;

                default:
                    Log.d("AdUnit", "Failed to load ad: " + error.getCode() + " from " + adapterName);
                    break;
            }
        }
    }

    /**
     * Records the success time that shouldReload() measures from; the calling callback stores the
     * ad itself after this returns.
     */
    private void onLoadSucceeded(Object ad) {
        lastLoadTime = SystemClock.elapsedRealtime();
        if (getDebugConfig().isDebugBuild()) {
            final var adapterName = getAdapterName(ad);
            Log.d("AdUnit", "Loaded " + ad.getClass().getSimpleName() + " successfully from " + adapterName);
        }
    }

    /**
     * A null list is ignored here, as in every static helper that walks a list of units.
     */
    public static final void pauseAll(@Nullable List<AdUnit> adUnits) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                adUnit.pause();
            }
        }
    }

    public static final void loadAll(@Nullable List<AdUnit> adUnits) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                adUnit.load();
            }
        }
    }

    public static final void resumeAll(@Nullable List<AdUnit> adUnits) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                adUnit.resume();
            }
        }
    }

    /**
     * Tries the units in list order and stops at the first one that shows an ad, so at most one ad
     * is shown per call; a null format matches every unit. Each unit that is tried has its stale
     * flag cleared by resetAndShow(), even when it shows nothing.
     */
    public static final void showForType(@Nullable List<AdUnit> adUnits, @Nullable AdFormat adFormat) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                if (adFormat != null && adUnit.getFormat() != adFormat) {
                    continue;
                }
                if (adUnit.resetAndShow()) {
                    break;
                }
            }
        }
    }

    public static final void markStaleAll(@Nullable List<AdUnit> adUnits) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                adUnit.markStale();
            }
        }
    }

    /**
     * Builds a fresh request for each load. In debug builds, it first registers the test device
     * IDs with MobileAds and with the Facebook AdSettings on every call. When the activity's
     * action bar has a title or a subtitle, each trimmed text becomes a keyword and is also copied
     * into a Bundle sent as network extras to the Facebook mediation adapter.
     */
    private final AdManagerAdRequest buildRequest() {
        // Enable the test device(s)
        if (getDebugConfig().isDebugBuild()) {
            final var testDeviceIds = Arrays.asList(
                    "1F64E7AC2A266CDCEF64FFF307F6D754",
                    "E77113A44B592291345DDAF7F26BD6AE"
            );
            final var configuration = MobileAds.getRequestConfiguration().toBuilder()
                                    .setTestDeviceIds(testDeviceIds)
                                    .build();
            MobileAds.setRequestConfiguration(configuration);
            /* DEBUG FB Id for ADs */
            AdSettings.addTestDevice ("0aa9721e-f17b-4034-858d-3316ef13cb45");
        }

        final var builder = new AdManagerAdRequest.Builder();
        final var activity = activityRef.get();
        if (activity != null) {
            // Add extra key-value pairs for ad targeting
            final var actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                final var extras = new Bundle();
                if (actionBar.getTitle() != null) {
                    builder.addKeyword(actionBar.getTitle().toString().trim());
                    extras.putString("title", actionBar.getTitle().toString().trim());
                }
                if (actionBar.getSubtitle() != null) {
                    builder.addKeyword(actionBar.getSubtitle().toString().trim());
                    extras.putString("subtitle", actionBar.getSubtitle().toString().trim());
                }
                // Extras are attached only when a title or a subtitle was present, so an action
                // bar with neither adds nothing to the request.
                if (!extras.isEmpty()) {
                    builder.addNetworkExtrasBundle(FacebookMediationAdapter.class, extras);
                }
            }
        }
        return builder.build();
    }

    private BaseApplication getDebugConfig() {
        return debugConfig;
    }

    /**
     * Reads the mediation adapter class name from the ResponseInfo of a load error, an
     * InterstitialAd or a RewardedAd. Any other object, or a missing ResponseInfo, yields an empty
     * name. The result is used only in debug log lines.
     */
    private String /* @NonNull */ getAdapterName(final Object /* @NonNull */ object) {
        ResponseInfo response = null;
        if (object instanceof LoadAdError) {
            final var error = (LoadAdError) object;
            response = error.getResponseInfo();
        } else if (object instanceof InterstitialAd) {
            final var ad = (InterstitialAd) object;
            response = ad.getResponseInfo();
        } else if (object instanceof RewardedAd) {
            final var ad = (RewardedAd) object;
            response = ad.getResponseInfo();
        }

        if (response != null) {
            return response.getMediationAdapterClassName();
        }

        return "";
    }

    /**
     * Returns true only when an ad was handed to the SDK to show. The checks run in order: a live,
     * non-finishing activity; a unit that is not stale; a cached ad for the format; then the
     * frequency cap. The cap comes last so that earlier refusals leave it untouched. BANNER falls
     * to the default branch and always returns false.
     */
    private final boolean showAd() {
        final var activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            if (stale) return false;
        }

        // If the ad wasn't loaded, display nothing.
        switch (adType) {
            case REWARDED_VIDEO:
                if (rewardedAd == null) return false;
                break;

            case REWARDED_INTERSTITIAL:
                if (rewardedInterstitialAd == null) return false;
                break;

            case INTERSTITIAL:
                // Only INTERSTITIAL starts a load here; because its load callback calls showAd(),
                // the ad can appear on arrival if by then the unit is still not stale and the cap
                // allows it.
                if (interstitialAd == null) {
                    load();
                    return false;
                }
                break;

            default:
                return false;
        }

        // Respect the allotted frequency cap.
        final var freqCap = frequencyCaps.get(adType);
        // A format with no cap stored in the static map is shown without any limit.
        if (freqCap != null && !freqCap.tryAcquire(adType)) {
            return false;
        }

        // markStale() after each show makes a second call refuse until resetAndShow(), so the same
        // cached ad is not shown twice before dismissal replaces it.
        switch (adType) {
            case REWARDED_VIDEO:
                if (rewardedAd != null) rewardedAd.show(activityRef.get(), rewardListener);
                markStale();
                break;

            case REWARDED_INTERSTITIAL:
                if (rewardedInterstitialAd != null) rewardedInterstitialAd.show(activityRef.get(), rewardListener);
                markStale();
                break;

            case INTERSTITIAL:
                if (interstitialAd != null) interstitialAd.show(activityRef.get());
                markStale();
                break;

            default: return false;
        }

        return true;
    }

    /**
     * Registers the cap for the format, then sets up the format's state. The rewarded formats get
     * a load callback and a reward listener that forwards the RewardItem to the optional handler.
     * INTERSTITIAL gets a load callback that tries to show on arrival. BANNER builds a
     * SMART_BANNER AdView, adds it to the container and loads it at once. The full-screen formats
     * need a later load() call.
     */
    public AdUnit(
            final PlayServicesActivity activity,
            final AdFormat /* @NonNull */ adType,
            final String /* @NonNull */ adUnitId,
            final FrequencyCap frequencyCap,
            final ResultHandler nullableResultHandler,
            final ViewGroup nullableContainer
    ) {
        this.activityRef = new WeakReference<PlayServicesActivity> (activity);
        // Reads the application object once; the debug checks in the logging paths and in
        // buildRequest go through it.
        this.debugConfig = activity.getAppComponent();
        final var consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        this.consentStatus = consentInformation.getConsentStatus();
        this.adType = adType;
        this.adUnitId = adUnitId;
        // Overwrites any cap stored for this format by an earlier unit, so all units of one format
        // share the cap registered most recently, including the FrequencyCap(false) that the
        // shorter constructors create.
        frequencyCaps.put(adType, frequencyCap);

        switch (adType) {
            case REWARDED_VIDEO:
                this.adView = null;
                this.interstitialAd = null;
                this.rewardedInterstitialAd = null;
                this.containerRef = null;
                this.loadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd /* @NonNull */ ad) {
                        super.onAdLoaded(ad);
                        onLoadSucceeded(ad);
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                        rewardedAd.setOnPaidEventListener(paidEventListener);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError /* @NonNull */ adError) {
                        super.onAdFailedToLoad(adError);
                        onLoadFailed(adError);
                    }
                };
                this.rewardListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(final RewardItem /* @NonNull */ item) {
                        // The handler is optional; with a null handler, earned rewards are simply
                        // not passed on.
                        if (nullableResultHandler != null) {
                            nullableResultHandler.handle(item);
                        }
                    }
                };
                break;

            case REWARDED_INTERSTITIAL:
                this.adView = null;
                this.interstitialAd = null;
                this.rewardedAd = null;
                this.containerRef = null;
                this.loadCallback = new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd /* @NonNull */ ad) {
                        super.onAdLoaded(ad);
                        onLoadSucceeded(ad);
                        rewardedInterstitialAd = ad;
                        rewardedInterstitialAd.setFullScreenContentCallback(fullScreenCallback);
                        rewardedInterstitialAd.setOnPaidEventListener(paidEventListener);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError /* @NonNull */ adError) {
                        super.onAdFailedToLoad(adError);
                        onLoadFailed(adError);
                    }
                };
                this.rewardListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(final RewardItem /* @NonNull */ item) {
                        if (nullableResultHandler != null) {
                            nullableResultHandler.handle(item);
                        }
                    }
                };
                break;

            case INTERSTITIAL:
                this.adView = null;
                this.rewardedAd = null;
                this.rewardedInterstitialAd = null;
                this.rewardListener = null;
                this.containerRef = null;
                this.loadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd /* @NonNull */ ad) {
                        super.onAdLoaded(ad);
                        onLoadSucceeded(ad);
                        // Stored before showAd() runs, because showAd reads this field; showAd
                        // still refuses when the unit is stale, the activity is gone or the cap
                        // says no, so not every load leads to a show.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                        interstitialAd.setOnPaidEventListener(paidEventListener);
                        // Show the ad as soon as it loads
                        showAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError /* @NonNull */ adError) {
                        super.onAdFailedToLoad(adError);
                        onLoadFailed(adError);
                    }
                };
                break;

            case BANNER:
                this.interstitialAd = null;
                this.loadCallback = null;
                this.rewardedAd = null;
                this.rewardedInterstitialAd = null;
                this.rewardListener = null;

                // BANNER needs a non-null container, because addView is called on it directly
                // below; the container is held weakly, like the activity.
                this.containerRef = new WeakReference<ViewGroup> (nullableContainer);
                this.adView = new AdView(activity);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(adUnitId);

                // Banner events arrive through this listener rather than through loadCallback, and
                // onLoadSucceeded receives the AdView itself.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        onLoadFailed(adError);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        onLoadSucceeded(adView);
                    }
                });
                // Add the AdView to the container and load the ad:
                nullableContainer.addView(adView);
                load();
                break;

            default:
                throw new RuntimeException("Unsupported ads unit type");
        }
    }

    /**
     * Used only for INSTANCE; every reference stays null, so getDebugConfig() also returns null
     * for it.
     */
    private AdUnit() {
        this.activityRef = null;
        this.consentStatus = 0;
        this.adType = null;
        this.adUnitId = null;
        this.containerRef = null;
        this.adView = null;
        this.interstitialAd = null;
        this.loadCallback = null;
        this.rewardedInterstitialAd = null;
        this.rewardedAd = null;
        this.rewardListener = null;
    }

    /**
     * Same as the full constructor with no container, so it suits the full-screen formats rather
     * than BANNER.
     */
    public AdUnit(
            final PlayServicesActivity activity,
            final AdFormat adType,
            final String adUnitId,
            final FrequencyCap frequencyCap,
            ResultHandler nullableResultHandler
    ) {
        this(activity, adType, adUnitId, frequencyCap, nullableResultHandler, null);
    }

    /**
     * Banner form: pairs the container with a FrequencyCap(false), which has no initial delay, and
     * no result handler.
     */
    public AdUnit(
            final PlayServicesActivity activity,
            final AdFormat adType,
            final String adUnitId,
            ViewGroup nullableContainer
    ) {
        this(activity, adType, adUnitId, new FrequencyCap(false), null, nullableContainer);
    }

    /**
     * Neither handler nor container, which fits INTERSTITIAL; rewards have nowhere to go, and
     * BANNER needs a container.
     */
    public AdUnit(
            final PlayServicesActivity activity,
            final AdFormat adType,
            final String adUnitId,
            final FrequencyCap frequencyCap
    ) {
        this(activity, adType, adUnitId, frequencyCap, null, null);
    }

    /**
     * Rewarded form: a handler for earned rewards, a FrequencyCap(false) and no container.
     */
    public AdUnit(
            final PlayServicesActivity activity,
            final AdFormat adType,
            final String adUnitId,
            final ResultHandler nullableResultHandler
    ) { this(activity, adType, adUnitId, new FrequencyCap(false), nullableResultHandler);
    }

    /**
     * BANNER and the null-format INSTANCE always report false, because only the full-screen ads
     * are cached in fields.
     */
    public final boolean hasLoadedAd() {
        if (adType != null)
            switch (adType) {
                case REWARDED_VIDEO:
                    return rewardedAd != null;

                case REWARDED_INTERSTITIAL:
                    return rewardedInterstitialAd != null;

                case INTERSTITIAL:
                    return interstitialAd != null;

                default: return false;
            }
        return false;
    }

    /**
     * Pauses the banner view and, for every format, marks the unit stale, so nothing shows until
     * resetAndShow() and the next load() refetches.
     */
    public final void pause() {
        if (adType != null) {
            switch (adType) {
                case BANNER:
                    adView.pause();
                    break;

                default: break;
            }

            markStale();
        }
    }

    /**
     * Requests a new full-screen ad only when none is cached or shouldReload() finds the cached
     * one expired or stale, while a banner reloads on every call. Results arrive asynchronously in
     * the callbacks built by the constructor.
     */
    public final void load() {
        if (adType != null)
            switch (adType) {
                case REWARDED_VIDEO:
                    if (rewardedAd == null || shouldReload()) {
                        RewardedAd.load(
                                activityRef.get(),
                                adUnitId,
                                buildRequest(),
                                (RewardedAdLoadCallback) loadCallback
                        );
                    }
                    break;

                case REWARDED_INTERSTITIAL:
                    if (rewardedInterstitialAd == null || shouldReload()) {
                        RewardedInterstitialAd.load(
                                activityRef.get(),
                                adUnitId,
                                buildRequest(),
                                (RewardedInterstitialAdLoadCallback) loadCallback
                        );
                    }
                    break;

                case INTERSTITIAL:
                    if (interstitialAd == null || shouldReload()) {
                        InterstitialAd.load(
                                activityRef.get(),
                                adUnitId,
                                buildRequest(),
                                (InterstitialAdLoadCallback) loadCallback
                        );
                    }
                    break;

                // Reached only by BANNER, the one format left after the three cases above.
                default: adView.loadAd(buildRequest());
            }
    }

    /**
     * Resumes only the banner view and leaves the stale flag that pause() set, so showing still
     * needs resetAndShow().
     */
    public final void resume() {
        if (adType != null)
            switch (adType) {
                case BANNER:
                    adView.resume();
                    break;

                default: break;
            }
    }

    /**
     * Clears the stale flag before calling showAd(), so a unit that was paused or shown earlier
     * becomes eligible again; the flag stays cleared even when nothing is shown.
     */
    public final boolean resetAndShow() {
        if (adType != null) {
            stale = false;
            return showAd();
        }
        return false;
    }

    public final void markStale() {
        stale = true;
    }

    /**
     * Stores the new status, then marks the unit stale so the load() that follows replaces any
     * cached ad with a new request.
     */
    public final void updateConsent(int newConsent) {
        consentStatus = newConsent;
        markStale();
        load();
    }

    /**
     * Applies the same status to every unit, and each unit reloads in list order.
     */
    public static final void updateConsentForAll(int newConsent, @Nullable List<AdUnit> adUnits) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                adUnit.updateConsent(newConsent);
            }
        }
    }

    /**
     * For BANNER, removes the AdView from its container and destroys it; for every non-null
     * format, cancels a pending retryLoad and marks the unit stale. Cached full-screen ads are
     * left in their fields.
     */
    public final void destroy() {
        if (adType != null) {
            switch (adType) {
                case BANNER:
                    if (containerRef != null) {
                        containerRef.get().removeView(adView);
                    }
                    adView.removeAllViews();
                    adView.destroy();
                    break;

                default: break;
            }

            final var activity = activityRef.get();
            if (activity != null) {
                // removeCallbacks matches by reference, which is why the same retryLoad field that
                // onLoadFailed posted is passed here.
                activity.getHandler().removeCallbacks(retryLoad);
            }
            markStale();
        }
    }

    public static final void destroyAll(@Nullable List<AdUnit> adUnits) {
        if (adUnits != null) {
            for (final var adUnit : adUnits) {
                adUnit.destroy();
            }
        }
    }

    /**
     * Returns the same value as getFormat().
     */
    public AdFormat getAdType() {
        return adType;
    }

    public final AdFormat getFormat() {
        return adType;
    }

}
