/*
 * Runs ad setup for the app's activities. setupDialog configures Firebase Remote Config, builds a
 * reward snackbar, marks any existing ad units stale and then starts the consent check. That check
 * either shows a consent form, through ConsentLoadListener and ConsentDismissListener, or sends a
 * "ConsentAdsInitialized" event through the game service. Once onMessageReceived sees that text
 * with r true, loadAds builds a rewarded video unit, a rewarded interstitial unit and an
 * interstitial unit once, and rebuilds the banner on every call. Ad unit ids are read from remote
 * config, and the pause, resume and destroy lifecycle calls are forwarded to every unit in
 * adViews.
 */
package app.activities;

import app.core.DebouncedClickListener;
import app.core.ResultHandler;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.ids.ViewIds;
import app.resources.AppResources;
import ads.AdFormat;
import ads.AdUnit;
import ads.FrequencyCap;
import service.game.GameService;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zallalio.risik.CustomApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AdsActivity extends BaseActivity {

    /**
     * Holds every ad unit this activity created. loadAds treats an empty list as meaning the
     * non-banner units still have to be built, and refreshBanner replaces only the BANNER entries.
     */
    private final List<AdUnit> adViews = new ArrayList<>();
    private FirebaseRemoteConfig remoteConfig;
    private boolean adsInitialized;
    /**
     * Built in setupDialog, so onRewardEarned depends on setupDialog having run first.
     */
    private Snackbar snackbar;

    /**
     * On success, the form is loaded only if one is available; otherwise ads are reported as
     * initialized. On failure, the error is toasted when showToasts is set, and ads are still
     * reported as initialized so they are not blocked. showToasts is true only when the call comes
     * from showPrivacyOptions.
     */
    private void requestConsentInfo(final boolean showToasts, final ConsentInformation consentInfo) {
        final ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        final ConsentInformation.OnConsentInfoUpdateSuccessListener LISTENER = new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                if (consentInfo.isConsentFormAvailable()) {
                    loadConsentForm(showToasts, consentInfo);
                }
                else {
                    ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).sendEvent("ConsentAdsInitialized", null);
                }
            }
        };
        final ConsentInformation.OnConsentInfoUpdateFailureListener FAILURE_LISTENER = new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(final FormError formError) {
                if (showToasts) {
                    ToastUtils.showMessage(getActivity(), formError.getMessage());
                }
                ((GameService) ((CustomApplication) getApp()).getServices().getGameService()).sendEvent("ConsentAdsInitialized", null);
            }
        };
        // The builder is given no options, so the request uses default parameters.
        consentInfo.requestConsentInfoUpdate(getActivity(), builder.build(), LISTENER, FAILURE_LISTENER);
    }

    /**
     * The key is the package name with its dots removed, plus "_" and the key. For example,
     * package a.b.c and key ADUNIT_BANNER give "abc_ADUNIT_BANNER". Any exception is swallowed,
     * including one from remoteConfig being null before setupDialog, and a null or empty value
     * falls back to DEFAULT.
     */
    private String getRemoteStringOrDefault(final String key, final String DEFAULT) {
        String value = null;
        try {
            value = remoteConfig.getString(getPackageName().replace(".", "") + "_" + key);
        }
        catch (final Exception ignore) {}
        return StringUtils.isEmpty(value) ? DEFAULT : value;
    }

    /**
     * Uses the same key scheme as getRemoteStringOrDefault and returns DEFAULT only when the
     * lookup throws.
     */
    private boolean getRemoteBooleanOrDefault(final String key, final boolean DEFAULT) {
        boolean value = DEFAULT;
        try {
            value = remoteConfig.getBoolean(getPackageName().replace(".", "") + "_" + key);
        }
        catch (final Exception ignore) {}
        return value;
    }

    /**
     * Does nothing unless the app is connected and consent has been reported. The first call that
     * passes builds three units and a banner. Later calls only rebuild the banner and pass the
     * current UMP consent status to every unit.
     */
    private void loadAds() {
        if (((CustomApplication) getApp()).isConnected() && adsInitialized) {
            if (adViews.isEmpty()) {
                // The reward handler casts the result to RewardItem and forwards its type and
                // amount to onRewardEarned, which subclasses extend.
                final AdUnit rewVideo = new AdUnit(getActivity(), AdFormat.REWARDED_VIDEO, getRemoteStringOrDefault("ADUNIT_REWARDED_VIDEO", "REWARDED_VIDEO_AD_UNIT_ID_PLACEHOLDER"), new ResultHandler() {
                    @Override
                    public void handle(final Object result) {
                        final RewardItem r = (RewardItem) result;
                        handleReward(r);
                    }

                    public void handleReward(final RewardItem r) {
                        onRewardEarned(r.getType(), r.getAmount());
                    }
                });
                adViews.add(rewVideo);
                final AdUnit interVideo = new AdUnit(getActivity(), AdFormat.REWARDED_INTERSTITIAL, getRemoteStringOrDefault("ADUNIT_REWARDED_INTERSTITIAL", "REWARDED_INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER"), new ResultHandler() {
                    @Override
                    public void handle(final Object result) {
                        final RewardItem r = (RewardItem) result;
                        handleReward(r);
                    }

                    public void handleReward(final RewardItem r) {
                        onRewardEarned(r.getType(), r.getAmount());
                    }
                });
                adViews.add(interVideo);
                // Unlike the two rewarded units, the plain interstitial gets a FrequencyCap
                // instead of a reward handler.
                final AdUnit interstitial = new AdUnit(getActivity(), AdFormat.INTERSTITIAL, getRemoteStringOrDefault("ADUNIT_INTERSTITIAL", "INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER"), new FrequencyCap(true));
                adViews.add(interstitial);
                refreshBanner();
            }
            else {
                refreshBanner();
                AdUnit.updateConsentForAll(UserMessagingPlatform.getConsentInformation(getActivity()).getConsentStatus(), adViews);
            }
        }
    }

    /**
     * Destroys and removes every banner unit, then adds a single new one bound to the
     * bannerContainer view, so exactly one banner is left in the list after each call.
     */
    private void refreshBanner() {
        for (int i = 0; i < adViews.size(); i++) {
            final AdUnit view = adViews.get(i);
            if (view.getAdType() == AdFormat.BANNER) {
                view.destroy();
                adViews.remove(i);
                // Steps the index back so the element that slid into slot i is not skipped. With
                // banners at 1 and 2, removing index 1 moves the second banner to index 1, and it
                // is checked next.
                i--;
            }
        }

        String bannerId = getRemoteStringOrDefault("ADUNIT_BANNER", "BANNER_AD_UNIT_ID_PLACEHOLDER");
        final AdUnit view;
        view = new AdUnit(getActivity(), AdFormat.BANNER, bannerId, (ViewGroup) findViewById(ViewIds.bannerContainer));
        adViews.add(view);
    }

    /**
     * Package-private so that ConsentDismissListener can reload the form while consent is still
     * REQUIRED. A load failure only toasts, and no ConsentAdsInitialized event is sent from this
     * path.
     */
    void loadConsentForm(boolean showToasts, ConsentInformation consentInfo) {
        UserMessagingPlatform.loadConsentForm(getActivity(), new ConsentLoadListener(this, showToasts, consentInfo), new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                if (showToasts) {
                    ToastUtils.showMessage(getActivity(), formError.getMessage());
                }
            }
        });
    }

    /**
     * The silent consent check started from setupDialog, with no toasts.
     */
    private void requestConsent() {
        requestConsentInfo(false, UserMessagingPlatform.getConsentInformation(getActivity()));
    }

    @Override
    protected void onMessageReceived(final String txt, final Serializable extra, final boolean r) {
        super.onMessageReceived(txt, extra, r);
        // loadAds runs for every message seen while r is true, whatever its text; loadAds itself
        // checks the flag and the connection.
        if (r) {
            adsInitialized = adsInitialized || "ConsentAdsInitialized".equals(txt);
            loadAds();
        }
    }

    @Override
    protected void setupDialog(final Bundle bundle) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum fetch interval of 3600 seconds, network fetches happen at most once an
        // hour. The fetch result is only logged, and ad ids take whatever values are active when
        // loadAds reads them.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("AdsActivity", "Config params updated: " + updated);
                        } else {
                            Log.d("AdsActivity", "Config params failed to update");
                        }
                    }
                });
        // The snackbar is indefinite, so it stays on screen until the OK action dismisses it.
        snackbar = Snackbar.make(getCoordinatorLayout(), AppResources.rewardEarned, Snackbar.LENGTH_INDEFINITE);
        ToastUtils.styleSnackbar(snackbar, Toast.LENGTH_LONG);
        snackbar.setAction(AppResources.ok, new DebouncedClickListener() {

            @Override
            public void onSafeClick(final View v) {
                snackbar.dismiss();
            }
        });
        // The consent request is issued last, after the superclass setup and the stale-marking of
        // units.
        super.setupDialog(bundle);
        initAdViews();
        requestConsent();
    }

    /**
     * Unlike requestConsent, this path passes showToasts true, so ConsentLoadListener shows the
     * form even when consent is not REQUIRED.
     */
    public final void showPrivacyOptions() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(getActivity());
        requestConsentInfo(true, consentInformation);
    }

    public final void initAdViews() {
        AdUnit.markStaleAll(adViews);
    }

    /**
     * Returns the first unit whose format matches t; if none matches, it returns the shared
     * AdUnit.INSTANCE rather than null.
     */
    public final AdUnit getAdView(final AdFormat t) {
        if (adViews != null) {
            for (final AdUnit view : adViews) {
                if (view.getFormat() == t) {
                    return view;
                }
            }
        }
        return AdUnit.INSTANCE;
    }

    // The lobby's name for the same unit.
    public final AdUnit getAdUnit(final AdFormat t) {
        return getAdView(t);
    }

    public Snackbar getSnackbarView() {
        return snackbar;
    }

    /**
     * Shows the snackbar only if it is not already shown or queued, so a burst of rewards produces
     * one snackbar. name and amount are used only by overrides.
     */
    protected void onRewardEarned(final String name, final int amount) {
        if (!snackbar.isShownOrQueued()) {
            snackbar.show();
        }
    }

    public final void hideAdViews() {
        AdUnit.loadAll(adViews);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A real orientation change calls loadAds, which rebuilds the banner once the units exist.
        if (newConfig.orientation != Configuration.ORIENTATION_UNDEFINED) {
            loadAds();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        // Destroys every unit before clearing the list, so a later loadAds would build everything
        // from scratch.
        AdUnit.destroyAll(adViews);
        adViews.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The units are paused before the superclass pause runs, and resumed before the superclass
        // resume runs.
        AdUnit.pauseAll(adViews);
        super.onPause();
    }

    @Override
    public void onResume() {
        AdUnit.resumeAll(adViews);
        super.onResume();
    }

    public final void setupInterstitial() {
        // The flag defaults to true, so the rewarded interstitial is shown unless remote config
        // turns it off.
        if (getRemoteBooleanOrDefault("ADUNIT_REWARDED_INTERSTITIAL_ENABLED", true)) {
            AdUnit.showForType(adViews, AdFormat.REWARDED_INTERSTITIAL);
        }
        else {
            AdUnit.showForType(adViews, AdFormat.INTERSTITIAL);
        }
    }
}
