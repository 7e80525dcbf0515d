package com.zallalio.risik.connection.beans.enums;

/**
 * Four card kinds; declaration order fixes each constant's ordinal value.
 */
public enum CardType{
	///this enum class describes the possible card types
	jolly,
	cannone,
	fante,
	cavallo;
	
}
