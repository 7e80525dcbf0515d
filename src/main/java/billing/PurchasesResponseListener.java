package billing;

import java.util.List;

public interface PurchasesResponseListener
{
	/**
	 * Called with the list of purchases.
	 *
	 * @param billingResult The billing result.
	 * @param list          List of the purchases.
	 */
	void onPurchasesResponse(com.android.billingclient.api.BillingResult billingResult,
			List list);
}
