package app.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.vending.billing.SkuInventory;

/**
 * Callback per operazioni di billing.
 */
public interface BillingCallback {
    /**
     * Gestisce il risultato di un'operazione di billing.
     *
     * @param billingResult risultato dell'operazione
     */
    void onBillingResult(@NonNull BillingResult billingResult);

    /**
     * Lancia il flusso di acquisto per lo SKU specificato.
     *
     * @param skuInventory lo SKU da acquistare
     * @param onCancel     callback associato all'acquisto
     */
    void launchPurchase(@NonNull SkuInventory skuInventory, @Nullable Runnable onCancel);

    /**
     * Ottiene il profilo utente associato.
     *
     * @return il profilo utente
     */
    @NonNull
    Profile getProfile();
}
