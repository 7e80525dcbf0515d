/*
 * Serializable snapshot of a billing-library purchase. fromBillingPurchase reads each field
 * through the library's getters, and clone copies them into a new bean. Two purchases are equal
 * when their signature and original JSON match.
 */
package com.zallalio.utils.connection.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Informazioni di un acquisto. */
public class Purchase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Creazione dall'oggetto di fatturazione.
	 * 
	 * @param purchase
	 *            informazioni di acquisto
	 * @return informazioni di acquisto frutto della conversione
	 */
	public static Purchase fromBillingPurchase(com.android.billingclient.api.Purchase purchase) {
		// The bean is filled only from the library object's getters; fields it does not expose
		// keep their defaults.
		Purchase info = new Purchase();
		info.acknowledged = purchase.isAcknowledged();
		info.developerPayload = purchase.getDeveloperPayload();
		// Without account identifiers, the two account and profile ids stay null.
		if (purchase.getAccountIdentifiers() != null) {
			info.obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
			info.obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
		}
		info.orderId = purchase.getOrderId();
		info.originalJson = purchase.getOriginalJson();
		info.packageName = purchase.getPackageName();
		info.purchaseState = purchase.getPurchaseState();
		info.purchaseTime = purchase.getPurchaseTime();
		info.purchaseToken = purchase.getPurchaseToken();
		info.quantity = purchase.getQuantity();
		info.signature = purchase.getSignature();
		// The SKU list is copied into a new ArrayList, so the bean does not hold the library's
		// list.
		info.skus = new ArrayList<>(purchase.getSkus());
		return info;
	}

	private boolean acknowledged;

	private String developerPayload;

	private String obfuscatedAccountId;

	private String obfuscatedProfileId;

	private String orderId;

	private String originalJson;

	private String packageName;

	private int purchaseState;

	private long purchaseTime;

	private String purchaseToken;

	private int quantity;

	private String signature;

	private List<String> skus;

	@Override
	public Purchase clone() {
		Purchase purchase = new Purchase();
		purchase.acknowledged = acknowledged;
		purchase.developerPayload = developerPayload;
		purchase.obfuscatedAccountId = obfuscatedAccountId;
		purchase.obfuscatedProfileId = obfuscatedProfileId;
		purchase.orderId = orderId;
		purchase.originalJson = originalJson;
		purchase.packageName = packageName;
		purchase.purchaseState = purchaseState;
		purchase.purchaseTime = purchaseTime;
		purchase.purchaseToken = purchaseToken;
		purchase.quantity = quantity;
		purchase.signature = signature;
		// Only the reference is copied here, so the clone and the original share the same skus
		// list.
		purchase.skus = skus;
		return purchase;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal when the other purchase's signature and JSON are non-null and each equals this
		// purchase's value. If this purchase's values are null, String.equals returns false.
		return obj instanceof Purchase && ((Purchase) obj).getSignature() != null && ((Purchase) obj).getOriginalJson() != null &&
				((Purchase) obj).getSignature().equals(getSignature()) && ((Purchase) obj).getOriginalJson().equals(getOriginalJson());

	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
