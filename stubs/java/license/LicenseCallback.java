/*
 * Stand-in for Google Play licensing's checker callback (Play licensing), which no registry serves,
 * as the app imports it: the checker's answer, a response code with the signed data and signature
 * that back it, and what the callback tells the checker (the package, the server's time, the
 * listener the outcome goes to).
 */
package license;

public interface LicenseCallback {

    void onLicenseResult(int responseCode, String signedData, String signature);

    LicenseListener getListener();

    long getServerTime();

    String getPackageName();
}
