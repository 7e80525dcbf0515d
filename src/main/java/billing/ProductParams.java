/*
 * Carries a single product type string, set through Builder and copied into a final field when
 * build runs. Later changes to the builder therefore do not reach an instance that is already
 * built.
 */
package billing;

public final class ProductParams
{

	/**
	 * Returns the product type.
	 */
	public final String getProductType() {
		return productType;
	}

	public static Builder newBuilder()
	{
		return new Builder(null);
	}

	private final String productType;


	ProductParams(Builder builder, ProductParamsAccess access) {
		this.productType = Builder.getProductType(builder);
	}


	public static class Builder
	{
		private String productType;

		static String getProductType(Builder builder) {
			return builder.productType;
		}

		/**
		 * Creates {@link ProductParams}.
		 *
		 * @throws IllegalArgumentException if type is not set.
		 */
		public ProductParams build() {
			// Null is the only rejected value; an empty type string is accepted.
			if (productType == null)
				throw new IllegalArgumentException("Product type must be set");
			else
				return new ProductParams(this, null);
		}

		public Builder setProductType(String productType) {
			this.productType = productType;
			return this;
		}

		/**
		 * The argument is ignored; newBuilder passes null.
		 */
		Builder(ProductParamsBuilderAccess access) { }
	}
}
