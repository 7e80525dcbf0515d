package app.prefs;

/**
 * Names one preference entry and the file that holds it.
 */
public class PrefKey {
    public static final PrefKey DEVICE_ID;
    public static final PrefKey RECOVER_EMAIL;

    public static final PrefKey PROFILE;

    public static final PrefKey LICENSE_SIGNATURE;
    public static final PrefKey LICENSE_SIGNED_DATA;
    public static final PrefKey PURCHASE_PENDING;

    static {
        // These strings are the stored names before Base64 encoding, so changing one orphans
        // values already saved. Keys created without a file go to SETTINGS, which is unencrypted;
        // the license keys go to the encrypted LICENSE file.
        DEVICE_ID = new PrefKey("ID_DEVICE");
        RECOVER_EMAIL = new PrefKey("RECOVER_EMAIL");
        PROFILE = new PrefKey("PROFILE");
        LICENSE_SIGNATURE = new PrefKey("LICENSE_SIGNATURE", PrefFile.LICENSE);
        LICENSE_SIGNED_DATA = new PrefKey("LICENSE_SIGNED_DATA", PrefFile.LICENSE);
        PURCHASE_PENDING = new PrefKey("PURCHASE_PENDING", PrefFile.PURCHASE);
    }

    /** The key. */
    private final String key;

    /** The storage. */
    private final PrefFile storage;

    /**
     * Instantiates a new pref key.
     * 
     * @param key the key
     */
    public PrefKey(String key) {
        super();
        this.key = key;
        storage = PrefFile.SETTINGS;
    }

    /**
     * Instantiates a new pref key.
     * 
     * @param key the key
     * @param storage the storage
     */
    public PrefKey(String key, PrefFile storage) {
        super();
        this.key = key;
        this.storage = storage;
    }

    /**
     * Gets the key.
     * 
     * @return the key
     * 
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the storage.
     * 
     * @return the storage
     * 
     */
    public PrefFile getStorage() {
        return storage;
    }
}
