/*
 * Stand-in for Google Play licensing's LicenseChecker (Play licensing), which no registry serves,
 * as the app imports it. No licensing service answers here, so every check is refused: the answer
 * is "not licensed", with no signed data or signature.
 */
package license;

import android.content.Context;

public class LicenseChecker {

    /** The response code of an app that the user holds no licence for. */
    private static final int NOT_LICENSED = 1;

    public LicenseChecker(Context context) {
    }

    public void check(LicenseCallback callback) {
        callback.onLicenseResult(NOT_LICENSED, null, null);
    }
}
