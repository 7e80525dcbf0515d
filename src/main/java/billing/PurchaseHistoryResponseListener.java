/*
 * Callback that receives a BillingResult together with the list of Purchase records for it.
 */
package billing;

import java.util.List;

public interface PurchaseHistoryResponseListener
{
	void onPurchaseHistoryResponse(com.android.billingclient.api.BillingResult billingResult,
		List<com.android.billingclient.api.Purchase> historyRecords);
}
