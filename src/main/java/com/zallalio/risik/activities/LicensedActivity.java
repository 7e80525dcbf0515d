/*
 * Adds a license check and an in-app purchase flow on top of the fragment host. setupDialog builds
 * the error, server-error, no-network and purchase dialogs, starts a cached license check and
 * creates the billing helper. The game service reports the check through LicenseVerifierCallback,
 * which runs checkRunnable on success, and runs resumeRunnable, retries or the retry listener on
 * failure. Billing results reuse the no-network dialog with a message that matches the outcome,
 * and showBuyCoins fills the SKU list before showing the purchase dialog. Subclasses decide
 * through shouldRetryLicense whether a successful check goes on to resumeRunnable.
 */
package com.zallalio.risik.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.billing.BillingHelper;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.vending.billing.SkuInventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapters.SkuAdapter;
import app.billing.BillingCallback;
import app.core.DebouncedClickListener;
import app.core.ToastUtils;
import app.dialog2.ListDialog;
import app.dialog2.MessageDialog;
import app.game2.GameLobbyFragment;
import app.ids.StringIds;
import license.LicenseListener;
import app.ids.DrawableIds;
import service.game.GameService;

public abstract class LicensedActivity
        extends FragmentHostActivity
        implements BillingCallback {

    /**
     * Built in setupDialog with checkRunnable as the success task and resumeRunnable as the error
     * task.
     */
    private final class LicenseVerifierCallback
            implements LicenseListener {

        private final Runnable errorTask;
        private final Runnable successTask;

        public LicenseVerifierCallback(final Runnable successTask, final Runnable errorTask) {

            super();
            this.successTask = successTask;
            this.errorTask = errorTask;
        }

        @Override
        public void onLicensed(final String signedData, final String signature) {

            // Stores the signed data and signature with the game service before running the
            // success task.
            showProgressMessage(true, "Verifica riuscita…");
            ((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService()).saveCredentials(
                    signedData, signature);
            this.successTask.run();
        }

        @Override
        public void onError(final int errorCode) {

            // When the service does not count the app as licensed, the error task is posted at
            // once and the stored credentials are kept; otherwise they are cleared first and the
            // code picks the branch.
            if (!((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService()).isLicensed()) {
                getHandler().post(this.errorTask);
                return;
            }
            ((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService()).saveCredentials(null, null);
            switch (errorCode) {
                case 2:
                case 1: {
                    // Codes 1 and 2 also turn off caching in the game service; only
                    // retryClickListener turns it back on.
                    showProgressMessage(true, "Verifica non riuscita…");
                    ((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService()).setCachingEnabled(
                            false);
                    getHandler().post(this.errorTask);
                }
                break;
                case 503: {
                    // Code 503 goes straight to the retry listener unless errorDialog is already
                    // showing.
                    showProgressMessage(true, "Verifica non riuscita server non raggiungibile…");
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (!isFinishing() && !LicensedActivity.this.errorDialog.isShowing()) {
                                setLoading(false);
                                LicensedActivity.this.retryClickListener.onClick(null);
                            }
                        }
                    });
                }
                break;
                default: {
                    // Retries the check up to three times before giving up
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // The count rises on each failure. Starting from 0, the first and
                            // second failures check again without the cache, and the third makes
                            // it 3 and goes to the retry listener unless serverErrorDialog is
                            // showing.
                            setRetryCount(LicensedActivity.this.getRetryCount() + 1);
                            if (getRetryCount() < 3) {
                                checkLicense(false);
                            } else if (!isFinishing() && !LicensedActivity.this.serverErrorDialog
                                    .isShowing()) {
                                setLoading(false);
                                LicensedActivity.this.retryClickListener.onClick(null);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Success task: resumeRunnable is posted only when the subclass does not ask for another
     * check.
     */
    private final Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {

            if (!shouldRetryLicense()) {
                getHandler().post(LicensedActivity.this.resumeRunnable);
            }
        }
    };
    /**
     * Also called directly with a null view from the error paths; it re-enables caching and then
     * posts resumeRunnable.
     */
    private final DebouncedClickListener retryClickListener = new DebouncedClickListener() {

        @Override
        public void onSafeClick(final View view) {

            ((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService()).setCachingEnabled(true);
            getHandler().post(LicensedActivity.this.resumeRunnable);
        }
    };
    private MessageDialog errorDialog;
    private MessageDialog serverErrorDialog;
    /**
     * Reused by onBillingResult, which replaces its message and secondary button each time before
     * showing it.
     */
    private MessageDialog noNetworkDialog;
    private ListDialog purchaseDialog;
    private SkuAdapter skuAdapter;
    private LicenseVerifierCallback licenseCallback;

    @Override
    protected void onMessageReceived(final String from, final Serializable payload,
                                     final boolean broadcast) {

        // A null sender is dropped. The current screen gets the first chance, and the event goes
        // on to the base class only when there is no screen or the screen returns false.
        if (from != null &&
                (this.currentFragment == null || !this.currentFragment.handleEvent(from, payload,
                        broadcast))) {
            super.onMessageReceived(from, payload, broadcast);
        }
    }

    @Override
    protected void setupDialog(final Bundle savedInstanceState) {

        super.setupDialog(savedInstanceState);
        // Must exist before checkLicense below, which hands it to the game service.
        this.licenseCallback = new LicenseVerifierCallback(this.checkRunnable, this.resumeRunnable);
        this.errorDialog = new MessageDialog().setIconRes(
                        android.R.drawable.ic_dialog_alert
                ).setSubtitleRes(StringIds.errorTitle).setMessageRes(StringIds.errorMessage)
                .setPositiveButton(StringIds.retryLabel, this.retryClickListener);
        this.serverErrorDialog = new MessageDialog().setIconRes(
                        DrawableIds.warningIcon).setSubtitleRes(StringIds.serverErrorTitle)
                .setMessageRes(StringIds.serverErrorMessage).setPositiveButton(
                        StringIds.retryLabel, this.retryClickListener).setSecondaryButton(StringIds.secondaryLabel,
                        new DebouncedClickListener() {

                            @Override
                            public void onSafeClick(final View view) {
                                // Resets the count so that a full round of retries runs again.
                                setRetryCount(0);
                                checkLicense(false);
                            }
                        });
        this.noNetworkDialog = new MessageDialog().setIconRes(DrawableIds.errorIcon)
                .setSubtitleRes(StringIds.noNetworkTitle).setMessageRes(
                        StringIds.noNetworkMessage).setPositiveButton(StringIds.retryLabel,
                        new DebouncedClickListener() {

                            @Override
                            public void onSafeClick(final View view) {
                                checkLicense(false);
                            }
                        });
        // The first check may be answered from the cache; every later retry passes false.
        checkLicense(true);
        this.skuAdapter = new SkuAdapter(getActivity(), new ArrayList(),
                new SkuAdapter.SkuListener() {

                    @Override
                    public void onSkuSelected(final SkuDetails details) {

                        // The dialog closes first. A purchase starts only when the app is licensed
                        // and a profile exists; otherwise only a toast is shown.
                        LicensedActivity.this.purchaseDialog.dismiss();
                        if (((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService())
                                .isLicensed() && getProfile() != null) {
                            ((BillingHelper) ((CustomApplication) getCustomApp()).getProviders().getBillingHelper()).launchPurchase(
                                    getActivity(), details);
                        } else {
                            ToastUtils.showToast(getActivity(), StringIds.profileRequired);
                        }
                    }
                });
        this.purchaseDialog = new ListDialog(true).setIconRes(DrawableIds.errorIcon)
                .setSubtitleRes(StringIds.purchaseTitle)
                .setAdapter(this.skuAdapter).setEmptyMessageRes(
                        StringIds.emptyPurchaseMessage
                ).setPositiveButton(StringIds.cancelLabel, null);
        ((BillingHelper) ((CustomApplication) getCustomApp()).getProviders().getBillingHelper()).create(this);
    }

    @Override
    public void onBillingResult(final BillingResult result) {

        if (result.getResponseCode() == 0) {
            if (isResumed() && this.currentFragment instanceof GameLobbyFragment) {
                ((GameLobbyFragment) this.currentFragment).resetPolling();
            }
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    // Clears the secondary button that the failure branch may have added to the
                    // same dialog.
                    LicensedActivity.this.noNetworkDialog.setMessageRes(StringIds.noNetworkMessage)
                            .setSecondaryButtonText(null, null).showDialog(getSupportFragmentManager());
                }
            });
        } else {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    // On failure the secondary button creates the billing helper again with this
                    // activity as callback.
                    LicensedActivity.this.noNetworkDialog.setMessageRes(StringIds.billingErrorMessage)
                            .setSecondaryButton(StringIds.secondaryLabel,
                                    new DebouncedClickListener() {

                                        @Override
                                        public void onSafeClick(final View view) {
                                            ((BillingHelper) ((CustomApplication) getCustomApp()).getProviders()
                                                    .getBillingHelper()).create(LicensedActivity.this);
                                        }
                                    }).showDialog(getSupportFragmentManager());
                }
            });
        }
    }

    @Override
    public void launchPurchase(final SkuInventory inventory, final Runnable onDone) {
        // Runs on the handler. The adapter is cleared first so repeated calls do not duplicate
        // entries, and onDone may be null.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                LicensedActivity.this.skuAdapter.clear();
                final List skus = inventory.getAvailableSkus(true);
                LicensedActivity.this.skuAdapter.addAll(skus);
                LicensedActivity.this.skuAdapter.notifyDataSetChanged();
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    public void checkLicense(final boolean fromCache) {
        showProgressMessage(true, "Verifica licenza in corso…");
        // Verification runs through runInBackground while a progress message is shown.
        runInBackground(new Runnable() {

            @Override
            public void run() {
                ((GameService) ((CustomApplication) getCustomApp()).getProviders().getGameService()).verifyLicense(
                        LicensedActivity.this.licenseCallback, fromCache);
            }
        });
    }

    public void showBuyCoins() {
        // Does nothing while the purchase dialog is already up or the activity is finishing.
        if (!this.purchaseDialog.isShowing() && !isFinishing()) {
            if (this.skuAdapter.isEmpty()) {
                // Loads the products first, then shows the dialog
                ((BillingHelper) ((CustomApplication) getCustomApp()).getProviders().getBillingHelper()).initInventoryAsync(new Runnable() {

                    @Override
                    public void run() {
                        LicensedActivity.this.purchaseDialog.showDialog(getSupportFragmentManager());
                    }
                });
            } else {
                this.purchaseDialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * An event that no fragment took goes on down the chain, past the fragment check above.
     */
    protected void handleEvent(final String from, final Serializable payload, final boolean broadcast) {
        super.onMessageReceived(from, payload, broadcast);
    }

    @Override
    public Profile getProfile() {
        return super.getProfile();
    }

    @Override
    public void onDestroy() {
        // The billing helper is released after the base class has been destroyed.
        super.onDestroy();
        ((BillingHelper) ((CustomApplication) getCustomApp()).getProviders().getBillingHelper()).destroy();
    }

    @Override
    public void onHandlerMessage(final Message msg) {
        super.onHandlerMessage(msg);

        if (msg != null) {
            // This message code, when the activity is not resumed, runs resumeRunnable directly
            // instead of waiting for onResume.
            if (msg.what == -10000 && !isResumed()) {
                this.resumeRunnable.run();
            }
        }
    }

    /**
     * Returning true stops a successful license check from going on to resumeRunnable.
     */
    protected abstract boolean shouldRetryLicense();
}
