/*
 * Base reply for web-service calls that adds a list of typed information items to the response
 * code. cloneAs copies the base fields and then each item, and clone routes through it, so
 * subclasses that call super.cloneAs get the items too. getInfoStrings turns the items into
 * display text through an Android Context.
 */
package com.zallalio.risik.connection.beans;

import android.content.Context;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WsResponse extends CodeResponse {

	private static final long serialVersionUID = 1L;
	
	protected List<InfoTyped> info = Collections.synchronizedList(new ArrayList<InfoTyped>()); // informazioni tipizzate: stringhe, Country, mappe o regioni

	@Override
	public CodeResponse cloneAs(@SuppressWarnings("rawtypes") Class type) {
		WsResponse response = (WsResponse) super.cloneAs(this.getClass());
		if (info != null) {
			synchronized (info) {
				for (InfoTyped information : info) {
					response.info.add(information.clone());
				}// end for
			}// synch
		}

		return response;
	}

	@Override
	public WsResponse clone() {
		return (WsResponse) cloneAs(this.getClass());
	}

	public List getInfo() {
		return info;
	}

	/** Restituisce i testi delle informazioni, risolvendo mappe e regioni dalle risorse string. */
	public Object[] getInfoStrings(Context context) {
		int size = info.size();
		Object[] stringsCopy = new Object[size];

		for (int k = 0; k < size; k++) {
			// Each item yields one entry, checked in this order: a country gives its region name,
			// a map or region enum is looked up as a string resource named after the constant, and
			// anything else gives its plain string.
			if (info.get(k).getInfoCountry() != null) {
				stringsCopy[k] = info.get(k).getInfoCountry().getRegionName(context);
			} else if (info.get(k).getInfoMaps() != null) {
				stringsCopy[k] = context.getResources().getString(
						context.getResources().getIdentifier(info.get(k).getInfoMaps().name(), "string", context.getPackageName()));
			} else if (info.get(k).getInfoRegions() != null) {
				stringsCopy[k] = context.getResources().getString(
						context.getResources().getIdentifier(info.get(k).getInfoRegions().name(), "string", context.getPackageName()));
			} else {
				stringsCopy[k] = info.get(k).getInfoString();
			}
		}

		return stringsCopy;
	}

}
