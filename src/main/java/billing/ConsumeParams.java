/*
 * Holder for the purchase token of a consume call, built through Builder. Builder refuses a null
 * token and then writes the value into the new instance through the package-level static setter.
 */
package billing;

public final class ConsumeParams
{
	private String purchaseToken;


	public static Builder newBuilder()
	{
		return new Builder(null);
	}

	static void setPurchaseToken(ConsumeParams params, String purchaseToken)
	{
		params.purchaseToken = purchaseToken;
	}

	public String getPurchaseToken()
	{
		return purchaseToken;
	}

	/**
	 * The argument is ignored; the calls shown here pass null.
	 */
	ConsumeParams(ConsumeParamsAccess access) { }


	public static final class Builder
	{
		private String purchaseToken;

		public ConsumeParams build()
		{
			// Only null is rejected; an empty token string passes this check.
			if (purchaseToken == null)
				throw new IllegalArgumentException("Purchase token must be set");
			ConsumeParams params = new ConsumeParams(null);
			ConsumeParams.setPurchaseToken(params, purchaseToken);
			return params;
		}

		public Builder setPurchaseToken(String purchaseToken)
		{
			this.purchaseToken = purchaseToken;
			return this;
		}

		Builder(ConsumeParamsBuilderAccess access) { }
	}
}
