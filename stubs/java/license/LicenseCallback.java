/*
 * Stand-in for Google Play licensing's checker callback (Play licensing), which no registry serves,
 * as the app imports it: the checker's answer, a response code with the signed data and signature
 * that back it.
 */
package license;

public interface LicenseCallback {

    void onLicenseResult(int responseCode, String signedData, String signature);
}
