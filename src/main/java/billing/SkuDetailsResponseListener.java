package billing;

import java.util.List;

/**
 * Receives the billing result and the list of SKU details.
 */
public interface SkuDetailsResponseListener
{
	void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult,
			List details);
}
