/*
 * SKU description with a code, an item type, an identifier, a weight and a consumable flag. No
 * setters are defined, and clone copies every field into a new instance.
 */
package com.zallalio.utils.connection.beans;

import java.io.Serializable;

/** Informazioni sulla Sku. */
public class Sku implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private boolean consumable;

	private String itemType;

	private String sku;

	private int weight;

	@Override
	public Sku clone() {
		Sku sku = new Sku();
		sku.code = code;
		sku.consumable = consumable;
		sku.itemType = itemType;
		// this.sku is needed because the local variable sku hides the field.
		sku.sku = this.sku;
		sku.weight = weight;
		return sku;
	}

	public String getCode() {
		return code;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public int getWeight() {
		return weight;
	}

	public boolean isConsumable() {
		return consumable;
	}

}
