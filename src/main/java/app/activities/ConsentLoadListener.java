/*
 * Receives a loaded consent form and carries the activity, the toast flag and the consent info on
 * to ConsentDismissListener. The form is shown when the user asked for it (showToasts) or when
 * consent is REQUIRED; otherwise "ConsentAdsInitialized" is sent without showing the form.
 */
package app.activities;

import service.game.GameService;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.zallalio.risik.CustomApplication;

class ConsentLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    ConsentLoadListener(AdsActivity activity, boolean showToasts, ConsentInformation consentInfo) {
        this.activity = activity;
        this.showToasts = showToasts;
        this.consentInfo = consentInfo;
    }

    final AdsActivity activity;
    final boolean showToasts;
    final ConsentInformation consentInfo;

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        if (showToasts || consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity.getActivity(), new ConsentDismissListener(this));
        }
        else {
            ((GameService) ((CustomApplication) activity.getApp()).getServices().getGameService()).sendEvent("ConsentAdsInitialized", null);
        }
    }
}
