/*
 * Base Application that, on creation, registers a receiver for connectivity changes and
 * initialises the Facebook SDK, Audience Network and Google Mobile Ads. It also exposes the
 * subclass's AppComponent under several getter names. On Android N and newer, a network callback
 * re-sends a package-scoped broadcast whenever a network becomes available or is lost, and the
 * receiver listens for that action. On older versions the receiver listens for the system
 * CONNECTIVITY_ACTION instead. Subclasses supply the AppComponent, the environment id and the
 * debug flag. The isConnected flag is driven only by Mobile Ads initialisation.
 */
package app.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zallalio.utils.connection.receiver.ConnectionChangeReceiver;

public abstract class BaseApplication extends MultiDexApplication {

    private final ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();
    private boolean isConnected;

    /**
     * The same Intent object is sent for every callback. onAvailable and onLost broadcast
     * identical intents, so a receiver cannot tell from the intent which of the two happened.
     */
    private void registerConnectivityBroadcast(final String intent) {
        final Intent broadcast = new Intent(intent);
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // When no ConnectivityManager is available, no callback is registered. onCreate still
        // registers the receiver for the custom action, which then never arrives.
        if (connectivityManager == null) return;
        // The request is built with no added capabilities or transports. The callback therefore
        // fires for any network that matches the builder's defaults, possibly once per network.
        connectivityManager.registerNetworkCallback(
                new NetworkRequest.Builder().build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                       sendBroadcast(broadcast);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                       sendBroadcast(broadcast);
                    }
                }
        );
    }

    /**
     * Its only caller is the Mobile Ads completion callback in onCreate. Nothing in this class
     * ever sets the flag back to false.
     */
    private void setConnected(boolean connected) {
        this.isConnected = connected;
    }

    public abstract int getEnvironmentId();

    public abstract boolean isDebugBuild();

    /**
     * Starts false and becomes true only after at least one Mobile Ads adapter reports READY. The
     * connectivity receiver registered in onCreate does not change it.
     */
    public boolean isConnected() {
        return isConnected;
    }

    public abstract AppComponent getAppComponent();

    // The names the callers use for the same AppComponent.
    public final AppComponent getServices() {
        return getAppComponent();
    }

    public final AppComponent getManagers() {
        return getAppComponent();
    }

    public final AppComponent getServiceProvider() {
        return getAppComponent();
    }

    public final AppComponent getProviders() {
        return getAppComponent();
    }

    public final AppComponent getConfigManager() {
        return getAppComponent();
    }

    public final AppComponent getPreferencesManager() {
        return getAppComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter  intentFilter;
        // Build.VERSION_CODES.N is API level 24. From that level, the custom action fed by
        // registerConnectivityBroadcast replaces the system connectivity action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String CONNECTIVITY_CHANGE = getPackageName() + ".CONNECTIVITY_CHANGE";
            registerConnectivityBroadcast(CONNECTIVITY_CHANGE);
            intentFilter = new IntentFilter(CONNECTIVITY_CHANGE);
        } else {
            intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        // The receiver is registered before any SDK initialisation and is unregistered in
        // onTerminate.
        registerReceiver(connectionReceiver, intentFilter);
        // Configure and initialize the Facebook SDK and Audience Network
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAutoInitEnabled(true);

        FacebookSdk.fullyInitialize();
        AudienceNetworkAds.initialize(getApplicationContext());
        // Log app activation
        AppEventsLogger.activateApp(this);
        // Only debug builds switch the Audience Network integration-error mode to crash-in-debug
        // and turn on Facebook SDK debug logging.
        if (isDebugBuild()) {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
            FacebookSdk.setIsDebugEnabled(true);
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // isReady becomes true if any adapter is READY, even when others are not. Each
                // non-READY adapter is logged as a warning with its description, and adapters
                // whose status is null are skipped without a log.
                boolean isReady = false;
                for (String adapterName:
                        initializationStatus.getAdapterStatusMap().keySet()) {
                    AdapterStatus status = initializationStatus.
                            getAdapterStatusMap().get(adapterName);
                    if (status != null) {
                        if (status.getInitializationState() == AdapterStatus.State.READY) {
                            Log.i("MDSApplication", adapterName + " ready!");
                            isReady = true;
                            continue;
                        }
                        Log.w("MDSApplication", adapterName+": "+status.getDescription());
                    }
                }
                if (isReady) {
                    // Sets the flag first, then broadcasts through the ConnectionHelper returned
                    // by getAnalytics() with a null payload. getAppComponent() must be non-null by
                    // the time initialisation completes.
                    setConnected(true);
                    getAppComponent().getAnalytics()
                            .broadcastMessage("MobileAdsInitialized", null);
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        // Any exception from unregistering is swallowed, for example IllegalArgumentException when
        // the receiver is not registered. Android does not call onTerminate on production devices,
        // so this cleanup runs only in emulated processes.
        try {
            unregisterReceiver(connectionReceiver);
        } catch (Exception ignored) {
        }
        super.onTerminate();
    }
}
