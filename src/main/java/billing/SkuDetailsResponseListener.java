package billing;

import java.util.List;

/**
 * Receives the billing result and the list of purchases, as BillingHelper queries them.
 */
public interface SkuDetailsResponseListener
{
	void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult,
			List<com.android.billingclient.api.Purchase> details);
}
