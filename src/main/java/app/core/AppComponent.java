/*
 * Holds one instance each of seven helpers and hands them out through getters. Instances are made
 * only by the nested Builder, and several getters return the same field under different names.
 * build() passes whatever the Builder holds at that moment, so a setter that was never called
 * leaves the matching field null, and every getter for it then returns null. getTasks() packages a
 * call on the PreferenceStore into a new thread that the caller must start.
 */
package app.core;

import app.bluetooth.BluetoothService;
import app.connection.ConnectionHelper;
import app.prefs.PreferenceStore;
import app.sound.SoundPlayer;
import config.GameConfig;
import com.zallalio.vending.billing.BillingHelper;
import image.ImageHelper;
import storage.StorageHelper;

public class AppComponent {
    /**
     * Each field is assigned once, in the private constructor. A built component therefore never
     * swaps a helper; to change one, build a new AppComponent.
     */
    private final BillingHelper billingHelper;
    private final BluetoothService    adManager;
    private final ConnectionHelper  analytics;
    private final ImageHelper   preferences;
    private final StorageHelper apiClient;
    private final PreferenceStore   repository;
    private final SoundPlayer sessionManager;

    // Instances are created through the Builder
    private AppComponent(StorageHelper apiClient, PreferenceStore repository, ConnectionHelper analytics,
                         SoundPlayer sessionManager, ImageHelper preferences, BillingHelper billingHelper,
                         BluetoothService adManager) {
        this.apiClient = apiClient;
        this.repository = repository;
        this.analytics = analytics;
        this.sessionManager = sessionManager;
        this.preferences = preferences;
        this.billingHelper = billingHelper;
        this.adManager = adManager;
    }

    public final BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public final BluetoothService getAdManager() {
        return adManager;
    }

    public final ConnectionHelper getAnalytics() {
        return analytics;
    }

    /**
     * Returns the ImageHelper stored in the field named preferences. getPreferences() below
     * returns something else: the PreferenceStore, cast.
     */
    public final ImageHelper getImageLoader() {
        return preferences;
    }

    public final PreferenceStore getRepository() {
        return repository;
    }

    public final SoundPlayer getSessionManager() {
        return sessionManager;
    }

    public final StorageHelper getApiClient() {
        return apiClient;
    }

    // The names the callers use for the same helpers: the GameService (the billing helper's
    // server API, the Bluetooth link's request handler), GameConfig, SoundManager, the Bluetooth
    // service.
    public final ConnectionHelper getGameService() {
        return analytics;
    }

    public final ConnectionHelper getServerApi() {
        return analytics;
    }

    public final ConnectionHelper getRequestHandler() {
        return analytics;
    }

    public final PreferenceStore getGameConfig() {
        return repository;
    }

    public final PreferenceStore getConfig() {
        return repository;
    }

    public final SoundPlayer getSoundManager() {
        return sessionManager;
    }

    // The settings screen reads and writes the game's preferences here.
    public final GameConfig getPreferences() {
        // The cast throws ClassCastException when the stored PreferenceStore is not a GameConfig.
        // A null store passes the cast and is returned as null.
        return (GameConfig) repository;
    }

    public final BluetoothService getBluetoothService() {
        return adManager;
    }

    public final BluetoothService getMdsBluetoothService() {
        return adManager;
    }

    /**
     * Start-up work begun in the background: builds the settings cipher.
     */
    public final Thread getTasks() {
        // Each call creates a new Thread, and none of them is started here. Calling getTasks twice
        // and starting both runs isCipherReady twice.
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, not the caller's. The boolean result is discarded, so
                // nothing here reports whether the cipher is ready.
                repository.isCipherReady();
            }
        });
    }

    // Static Builder class
    public static class Builder {
        /**
         * These fields start as null. Any of them still null at build() becomes a null field in
         * the component.
         */
        private StorageHelper apiClient;
        private BluetoothService    adManager;
        private ConnectionHelper  analytics;
        private ImageHelper   preferences;
        private PreferenceStore   repository;
        private SoundPlayer sessionManager;
        private BillingHelper billingHelper;

        public Builder setApiClient(StorageHelper apiClient) {
            this.apiClient = apiClient;
            return this;
        }

        public Builder setBillingHelper(BillingHelper billingHelper) {
            this.billingHelper = billingHelper;
            return this;
        }

        public Builder setAdManager(BluetoothService adManager) {
            this.adManager = adManager;
            return this;
        }

        public Builder setAnalytics(ConnectionHelper analytics) {
            this.analytics = analytics;
            return this;
        }

        public Builder setPreferences(ImageHelper preferences) {
            this.preferences = preferences;
            return this;
        }

        public Builder setRepository(PreferenceStore repository) {
            this.repository = repository;
            return this;
        }

        public Builder setSessionManager(SoundPlayer sessionManager) {
            this.sessionManager = sessionManager;
            return this;
        }

        public AppComponent build() {
            // Every call builds a new AppComponent from the current values. Changing a setter
            // after build() affects only later builds, not the ones already made.
            return new AppComponent(apiClient, repository, analytics, sessionManager, preferences,
                    billingHelper, adManager);
        }
    }
}
