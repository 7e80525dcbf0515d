/*
 * Callback for the end of billing setup and for a dropped service connection.
 */
package billing;

public interface BillingClientStateListener
{
	void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult);

	void onBillingServiceDisconnected();
}
