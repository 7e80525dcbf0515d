/*
 * Result of a version check: the latest and required version numbers, flags for reachability and
 * updates, a message and an extras map. composeMessage builds the message from an optional update
 * notice plus localized text taken from the extras, using the device language as the key and
 * "default" as the fallback.
 */
package com.zallalio.utils.connection.beans;

import android.content.Context;

import j$.util.DesugarCollections;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ids.StringIds;

/** Response version. */

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Synchronized map. composeMessage looks in it for language codes and the key "default".
	 */
	private final Map<String, Object> extras;

	private int latestVersion;

	private boolean manualRequest;

	private String message;

	private boolean reachable;

	private int requiredVersion;

	private boolean update;

	private boolean updateNeeded;

	public Version() {
		extras = DesugarCollections.synchronizedMap(new HashMap<>());
	}

	@SuppressWarnings("rawtypes")
	public Object getExtra(Class clazz, String key) {
		return clazz.cast(extras.get(key));
	}

	public int getLatestVersion() {
		return latestVersion;
	}

	@SuppressWarnings("SameParameterValue")
	public void setLatestVersion(int latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getMessage() {
		return message;
	}

	public int getRequiredVersion() {
		return requiredVersion;
	}

	public boolean isManualRequest() {
		return manualRequest;
	}

	public void setManualRequest(boolean manualRequest) {
		this.manualRequest = manualRequest;
	}

	public boolean isReachable() {
		return reachable;
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isUpdateNeeded() {
		return updateNeeded;
	}

	public void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}

	public void setRequiredVersion(@SuppressWarnings("SameParameterValue") int requiredVersion) {
		this.requiredVersion = requiredVersion;
	}

	public void setUpdate(@SuppressWarnings("SameParameterValue") boolean update) {
		this.update = update;
	}

	@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
	public void setUpdateNeeded(boolean updateNeeded) {
		this.updateNeeded = updateNeeded;
	}

	/**
	 * Overwrites message. Example: update is true, the device language is "it" and extras holds
	 * {"it": "Ciao"}; the message becomes the updateAvailable string, a newline and "Ciao". If
	 * both keys are missing or empty, the message is just the notice, or an empty string when
	 * there is no update.
	 */
	public void composeMessage(Context context) {
		String message = "";
		if (isUpdate())
			message += context.getString(StringIds.updateAvailable) + "\n";
		// getLanguage returns the language code of the default locale, such as "en", and that code
		// is used as the extras key.
		String langMessage = (String) getExtra(String.class, Locale.getDefault().getLanguage());
		if (langMessage != null && langMessage.length() > 0)
			message += langMessage;
		else {
			// The "default" entry is read only when the language entry is missing or empty.
			String defMessage = (String) getExtra(String.class, "default");
			if (defMessage != null && defMessage.length() > 0)
				message += defMessage;
		}
		this.message = message;
	}

}
