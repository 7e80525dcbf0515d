/*
 * Stores typed values in SharedPreferences through one process-wide subclass instance. Each
 * PrefKey supplies the key name and the PrefFile, and the key name is Base64-encoded before use.
 * getValue and setValue branch on the value type: boxed primitives use the matching
 * SharedPreferences calls, Strings go through readString/writeString, and other objects are turned
 * into strings by Stringable. Strings in an encrypted PrefFile go through a PrefCipher built from
 * the subclass's salt and IV plus the stored device id. The device id must be stored before
 * initCipher or isCipherReady, and they must run before encrypted strings are read or written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.PurchaseResponse;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.core.BaseApplication;
import app.core.Stringable;

/**
 * The Class PreferenceStore.
 * 
 */
public abstract class PreferenceStore {

    /** The app context. */
    private final BaseApplication appContext;

    /** The instance. */
    private static volatile PreferenceStore instance;

    /** The cipher. */
    private PrefCipher cipher;

    protected abstract byte[] getSalt();

    protected abstract byte[] getIv();

    protected PreferenceStore(Context context) {
        super();

        appContext = (BaseApplication) context.getApplicationContext();
    }

    /**
     * Reads the raw string with a null default so a missing entry reaches decrypt as null. Decrypt
     * returns null for that case or on any decryption or key-prefix mismatch, so all of these fall
     * back to defValue.
     */
    private String readString(SharedPreferences prefs, String key, String defValue, boolean encrypted) {
        String val = prefs.getString(key, null);
        if (encrypted) {
            val = cipher.decrypt(key, val);
        }

        return val == null ? defValue : val;
    }

    /**
     * A null value, or a failed encryption, removes the entry instead of writing, so plain text is
     * never left under an encrypted key. The cipher must already exist when encrypt is true.
     */
    private void writeString(SharedPreferences.Editor editor, String key, String value, boolean encrypt) {
        if (value == null) {
            editor.remove(key);
        } else {
            if (encrypt) {
                value = cipher.encrypt(key, value);
            }

            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
        }
    }

    /**
     * Gets the single instance of PreferenceStore.
     * 
     * @param storeClass the store class
     * @param context the context
     * @return single instance of PreferenceStore
     * 
     */
    protected static PreferenceStore getInstance(Class storeClass, Context context) {
        // Double-checked creation on the volatile field: the first caller's storeClass decides the
        // single instance. Later calls cast it to their own storeClass, so a different subclass
        // raises ClassCastException. If construction fails, instance stays null and null is
        // returned.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    try {
                        // The subclass constructor taking a Context is found by reflection and
                        // made accessible, so it may be non-public.
                        Constructor constructor = storeClass.getDeclaredConstructor(Context.class);
                        constructor.setAccessible(true);
                        instance = (PreferenceStore) constructor.newInstance(context);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return (PreferenceStore) storeClass.cast(instance);
    }

    /**
     * Gets the value.
     * 
     * @param responseClass the response class
     * @param key the key
     * @param defValue the def value
     * @return the value
     * 
     */
    protected final Object getValue(Class responseClass, PrefKey key, Object defValue) {
        if (key != null) {
            try {
                // The stored key is the Base64 of the key name's bytes, e.g. "PROFILE" becomes
                // "UFJPRklMRQ==". setValue uses the same encoding, so both sides match.
                String storageKey = Base64.encodeToString(key.getKey().getBytes(), Base64.NO_WRAP);
                SharedPreferences settingsStorage =
                        appContext.getSharedPreferences(key.getStorage().getFileName(), Context.MODE_PRIVATE);
                String rawData;

                if (responseClass == String.class) {
                    defValue = readString(settingsStorage, storageKey, (String) defValue, key.getStorage()
                            .isEncrypted());
                } else if (responseClass == Integer.class) {
                    // A null default becomes the type's zero or false, because unboxing null would
                    // throw.
                    defValue = settingsStorage.getInt(storageKey, defValue == null ? 0 : (Integer) defValue);
                } else if (responseClass == Long.class) {
                    defValue = settingsStorage.getLong(storageKey, defValue == null ? 0L : (Long) defValue);
                } else if (responseClass == Float.class) {
                    defValue = settingsStorage.getFloat(storageKey, defValue == null ? 0f : (Float) defValue);
                } else if (responseClass == Boolean.class) {
                    defValue = settingsStorage.getBoolean(storageKey, defValue == null ? false : (Boolean) defValue);
                } else {
                    // Any other class is read as a string and parsed by Stringable.read. If
                    // nothing is stored, the default string, usually null, is returned unparsed.
                    rawData = readString(settingsStorage, storageKey, (String) defValue, key.getStorage()
                            .isEncrypted());
                    Object response = rawData;

                    if (rawData != null) {
                        response = Stringable.read(responseClass, rawData);
                    }

                    return responseClass.cast(response);
                }

            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        } else {
            defValue = null;
        }
        // Any exception or OutOfMemoryError in the branches above ends here and returns the
        // default unchanged. A null key always yields null.
        return responseClass.cast(defValue);
    }

    public final String getDeviceId() {
        return (String) getValue(String.class, PrefKey.DEVICE_ID, null);
    }

    public final String getLicenseSignature() {
        return (String) getValue(String.class, PrefKey.LICENSE_SIGNATURE, null);
    }

    public final String getLicenseSignedData() {
        return (String) getValue(String.class, PrefKey.LICENSE_SIGNED_DATA, null);
    }

    public final List getPurchases() {
        PurchaseResponse response = (PurchaseResponse) getValue(PurchaseResponse.class, PrefKey.PURCHASE_PENDING, null);
        // Never returns null: a missing entry or an absent purchase list gives a new empty list.
        return response == null || response.getPurchases() == null ? new ArrayList() : response.getPurchases();
    }

    public final Profile getProfile() {
        return (Profile) getValue(Profile.class, PrefKey.PROFILE, null);
    }

    public final String getRecoverEmail() {
        return (String) getValue(String.class, PrefKey.RECOVER_EMAIL, null);
    }

    /**
     * Builds the cipher lazily once. The result only shows that a PrefCipher object exists,
     * because the PrefCipher constructor swallows its own failures.
     */
    public final boolean isCipherReady() {
        if (cipher == null) {
            try {
                // inizializza il cifrario con salt, iv e id device
                initCipher();
            } catch (Exception e) {
            }
        }
        return cipher != null;
    }

    public final void initCipher() {
        // The device id is read from the unencrypted SETTINGS file, so it is available before any
        // cipher exists.
        cipher = new PrefCipher(getSalt(), getIv(), getDeviceId());
    }

    protected final void setValue(PrefKey key, Object value) {
        if (key != null) {
            String settingsKey = Base64.encodeToString(key.getKey().getBytes(), Base64.NO_WRAP);

            SharedPreferences settingsStorage =
                    appContext.getSharedPreferences(key.getStorage().getFileName(), Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settingsStorage.edit();

            if (value == null) {
                editor.remove(settingsKey);
            } else {
                // Branch order picks the storage call from the runtime type. Strings honour the
                // file's encrypted flag, while boxed primitives are always written in plain form.
                if (value instanceof Boolean) {
                    editor.putBoolean(settingsKey, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(settingsKey, (Float) value);
                } else if (value instanceof Long) {
                    editor.putLong(settingsKey, (Long) value);
                } else if (value instanceof Integer) {
                    editor.putInt(settingsKey, (Integer) value);
                } else if (value instanceof String) {
                    writeString(editor, settingsKey, (String) value, key.getStorage().isEncrypted());
                } else {

                    String serializedValue = null;

                    try {
                        // Serialisation failures leave serializedValue null, so writeString
                        // removes the key instead of storing a partial value.
                        serializedValue = Stringable.stringify(value);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }

                    writeString(editor, settingsKey, serializedValue, key.getStorage().isEncrypted());
                }
            }
            // apply commits to memory at once and writes to disk in the background, so a getValue
            // that follows already sees the change.
            editor.apply();
        }
    }

    /**
     * Sets the device id.
     * 
     * @param deviceId the new device id
     * 
     */
    public final void setDeviceId(String deviceId) {
        setValue(PrefKey.DEVICE_ID, deviceId);
    }

    public final void setLicenseSignature(String signature) {
        setValue(PrefKey.LICENSE_SIGNATURE, signature);
    }

    public final void setLicenseSignedData(String signedData) {
        setValue(PrefKey.LICENSE_SIGNED_DATA, signedData);
    }

    public final void setPurchases(List purchases) {
        // The list is wrapped in a PurchaseResponse so that it goes through the object branch and
        // Stringable, matching how getPurchases reads it.
        PurchaseResponse response = new PurchaseResponse();
        response.setPurchases(purchases);
        setValue(PrefKey.PURCHASE_PENDING, response);
    }

    public final void setProfile(Profile profile) {
        setValue(PrefKey.PROFILE, profile);
    }

    public final void setRecoverEmail(String email) {
        setValue(PrefKey.RECOVER_EMAIL, email);
    }
}
