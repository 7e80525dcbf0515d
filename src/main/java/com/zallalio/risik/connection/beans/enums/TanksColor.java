/*
 * Lists the tank colours and converts each one to an Android packed colour int for drawing.
 */
package com.zallalio.risik.connection.beans.enums;

import android.graphics.Color;

public enum TanksColor{
	///this enum class describes all possible Risiko tanks color
	
	azzurro,
	giallo,
	nero,
	rosso,
	verde,
	viola;
	
	/**
	 * Starts from Color.TRANSPARENT, so a constant without a case yields no visible colour; each
	 * listed constant gets an opaque rgb value.
	 */
	public int getColor(){
		int color = Color.TRANSPARENT;
		switch (this) {
		case azzurro:
			color = Color.rgb(68,153,204);
			break;
		case giallo:
			color = Color.rgb(255,215,68);
			break;
		case nero:
			color = Color.rgb(57,57,57);
			break;
		case rosso:
			color = Color.rgb(229,68,51);
			break;
		case verde:
			color = Color.rgb(0,170,0);
			break;
		case viola:
			color = Color.rgb(187,68,204);
			break;
		default:
			break;
		}
		return color;
	}
}
