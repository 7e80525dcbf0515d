/*
 * Static helpers that assemble play_billing message objects from plain ints and a BillingResult.
 * Each one obtains a builder through zzv, fills it with setter calls and finishes it with zzc,
 * casting the result to the built type.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

public abstract class BillingRequestFactory
{
	public static zzfb buildPurchaseRequest(
			int detail, int type, com.android.billingclient.api.BillingResult billingResult)
	{
		// The nested result builder carries the two BillingResult values and detail, and it is
		// attached to the outer request before type is set.
		zzfa request = zzfb.zzv();
		zzfh result = zzfj.zzv();
		result.zzj(billingResult.b());
		result.zzi(billingResult.a());
		result.zzk(detail);
		request.zzi(result);
		request.zzk(type);
		return (zzfb)request.zzc();
	}

	public static zzff buildStatusRequest(int type)
	{
		zzfe builder = zzff.zzv();
		builder.zzj(type);
		return (zzff)builder.zzc();
	}
}
