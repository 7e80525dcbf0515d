package license;

/**
 * Receives the outcome of a licence check: the verified signed data and signature, or an error
 * code (1 for a refused signature, 257 for an unreadable answer, 503 for an unreachable server,
 * or the checker's own response code).
 */
public interface LicenseListener {

    void onLicensed(String signedData, String signature);

    void onError(int errorCode);
}
