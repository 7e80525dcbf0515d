/*
 * Names the SharedPreferences files and whether string values written to each are encrypted;
 * PrefKey points each key at one of these. SETTINGS and SETTINGS_ENCRYPTED name the same
 * "settings" file, so the encrypted flag of the key's PrefFile decides how that key's strings are
 * stored.
 */
package app.prefs;

public class PrefFile {
    public static final PrefFile SETTINGS;
    public static final PrefFile SETTINGS_ENCRYPTED;
    public static final PrefFile LICENSE;
    public static final PrefFile PURCHASE;
    static {
        SETTINGS = new PrefFile("settings", false);
        SETTINGS_ENCRYPTED = new PrefFile("settings", true);
        LICENSE = new PrefFile("settings_license", true);
        PURCHASE = new PrefFile("settings_purchase", false);
    }

    private final String fileName;

    private final boolean encrypted;

    /**
     * The file name is passed as given to Context.getSharedPreferences by PreferenceStore.
     */
    public PrefFile(String fileName, boolean encrypted) {
        super();
        this.fileName = fileName;
        this.encrypted = encrypted;
    }

    /**
     * Gets the file name.
     * 
     * @return the file name
     * 
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Checks if is encrypted.
     * 
     * @return true, if is encrypted
     * 
     */
    public boolean isEncrypted() {
        return encrypted;
    }
}
