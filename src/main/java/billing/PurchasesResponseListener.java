package billing;

import java.util.List;

public interface PurchasesResponseListener
{
	/**
	 * Called with the list of SKU details, as BillingHelper queries them.
	 *
	 * @param billingResult The billing result.
	 * @param list          List of the SKU details.
	 */
	void onPurchasesResponse(com.android.billingclient.api.BillingResult billingResult,
			List<com.android.billingclient.api.SkuDetails> list);
}
