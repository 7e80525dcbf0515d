/*
 * Handles the closing of the consent form. An error is toasted when the request asked for toasts.
 * OBTAINED consent sends "ConsentAdsInitialized", REQUIRED reloads the form through the activity,
 * and any other status does neither.
 */
package app.activities;

import service.game.GameService;

import app.core.ToastUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.zallalio.risik.CustomApplication;

class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    ConsentDismissListener(ConsentLoadListener listener) {this.listener = listener;}

    final ConsentLoadListener listener;

    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null && listener.showToasts) {
            ToastUtils.showMessage(listener.activity.getActivity(), formError.getMessage());
        }
        // The REQUIRED branch loops: ConsentLoadListener shows the reloaded form again because the
        // status is REQUIRED. With other statuses such as NOT_REQUIRED, ads are not reported as
        // initialized from here.
        if (listener.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            ((GameService) ((CustomApplication) listener.activity.getApp()).getServices().getGameService()).sendEvent("ConsentAdsInitialized", null);
        }
        else if (listener.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            listener.activity.loadConsentForm(listener.showToasts, listener.consentInfo);
        }
    }
}
