package app.prefs;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts string preferences with AES-CBC under a key derived from the device id and salt. Each
 * plaintext is prefixed with KEY_MAGIC and its preference key, so data decrypted under a different
 * key is rejected.
 */
public class PrefCipher {

    /** The encryptor. */
    private Cipher encryptor;

    /** The decryptor. */
    private Cipher decryptor;

    /** The Constant UTF8. */
    private static final String UTF8 = "UTF-8";

    /** The Constant CIPHER_PWRD. */
    private static final String CIPHER_PWRD = "PBEWITHSHAAND256BITAES-CBC-BC";

    /** The Constant CIPHER_ALG. */
    private static final String CIPHER_ALG = "AES";

    /** The Constant CIPHER_ENC. */
    private static final String CIPHER_ENC = "AES/CBC/PKCS5Padding";

    /** The Constant KEY_MAGIC. */
    private static final String KEY_MAGIC = "com.zallalio.utils.PreferenceObfuscator-1|";

    /** The Constant PBKDF2_ITERATIONS. */
    private static final int PBKDF2_ITERATIONS = 1024;

    /** The derived key length in bits. */
    private static final int PBKDF2_KEY_LENGTH = 256;

    /**
     * Instantiates a new pref cipher.
     * 
     * @param salt the salt
     * @param iv the iv
     * @param deviceId the device id
     * 
     */
    public PrefCipher(byte[] salt, byte[] iv, String deviceId) {
        super();

        try {
            // Derives a 256-bit key over 1024 iterations. If this or any later step throws, for
            // example on a null deviceId, the ciphers stay null and encrypt and decrypt return
            // null.
            Key secret = SecretKeyFactory.getInstance(CIPHER_PWRD).generateSecret(
                    new PBEKeySpec(deviceId.toCharArray(), salt, PBKDF2_ITERATIONS, PBKDF2_KEY_LENGTH));

            Key rawKey = new SecretKeySpec(secret.getEncoded(), CIPHER_ALG);

            // Each Cipher is reused across calls; doFinal returns it to its initialized state.
            encryptor = Cipher.getInstance(CIPHER_ENC);
            encryptor.init(Cipher.ENCRYPT_MODE, rawKey, new IvParameterSpec(iv));

            decryptor = Cipher.getInstance(CIPHER_ENC);
            decryptor.init(Cipher.DECRYPT_MODE, rawKey, new IvParameterSpec(iv));

        } catch (Exception e) {
        }
    }

    /**
     * Decrypt.
     * 
     * @param key the key
     * @param value the value
     * @return the string
     * 
     */
    public String decrypt(String key, final String value) {
        try {
            if (value != null) {
                String temp = new String(decryptor.doFinal(Base64.decode(value, Base64.NO_WRAP)), UTF8);
                // The plaintext must begin exactly with KEY_MAGIC plus key. For example, key "a"
                // and value "x" encrypt KEY_MAGIC + "ax", and the first KEY_MAGIC.length() + 1
                // characters are stripped here.
                int keyStart = temp.indexOf(KEY_MAGIC + key);
                if (keyStart == 0) {
                    return temp.substring(KEY_MAGIC.length() + key.length(), temp.length());
                } else {
                    throw new Exception("Invalid data or key:" + value);
                }
            }
        } catch (Exception e) {
        }
        // Null is returned for null input, bad Base64, failed decryption, a wrong key or
        // uninitialized ciphers.
        return null;
    }

    /**
     * Encrypt.
     * 
     * @param key the key
     * @param value the value
     * @return the string
     * 
     */
    public String encrypt(String key, final String value) {
        try {
            if (value != null) {
                // NO_WRAP keeps the stored text on a single line.
                return Base64.encodeToString(
                        encryptor.doFinal((KEY_MAGIC + key + value).getBytes(UTF8)),
                        Base64.NO_WRAP);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
