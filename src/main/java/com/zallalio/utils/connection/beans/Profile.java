/*
 * User profile holding a username, password fields, identifiers, a list of emails and a map of
 * extra values. clone gives the copy its own synchronized collections with the same contents.
 * getExtra returns typed extras, with zero or false defaults for missing numeric and boolean keys.
 * Equality and hashing depend only on the username, ignoring case.
 */
package com.zallalio.utils.connection.beans;

import j$.util.DesugarCollections;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Informazioni sull'utente. */
public class Profile implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> emails;

	private String firebaseUid;

	private Map<String, Object> extras;

	private String idAndroid;

	private String newPassword;

	private String password;

	private String username;

	public Profile() {
		// Emails and extras start as synchronized wrappers; clone locks on them while copying.
		emails = Collections.synchronizedList(new ArrayList<String>());
		extras = DesugarCollections.synchronizedMap(new HashMap<>());
	}

	/**
	 * The copy gets new collections, but the email strings and extra values are shared with the
	 * original.
	 */
	public Profile clone() {
		Profile profile = new Profile();
		if (emails != null) {
			synchronized (emails) {
				profile.emails.addAll(emails);
			}
		}
		if (extras != null) {
			synchronized (extras) {
				profile.extras.putAll(extras);
			}
		}
		profile.firebaseUid = firebaseUid;
		profile.idAndroid = idAndroid;
		profile.newPassword = newPassword;
		profile.password = password;
		profile.username = username;
		return profile;
	}

	/**
	 * A present key returns its value cast to clazz, which fails on a type mismatch; a present key
	 * mapped to null returns null. For a missing key, the numeric wrapper types and BigDecimal get
	 * zero, Boolean gets false, and anything else gets null. Example: getExtra(Integer.class, "x")
	 * with no "x" returns 0.
	 */
	public <T> T getExtra(Class<T> clazz, String key) {
		if (extras.containsKey(key))
			return clazz.cast(extras.get(key));
		else if (clazz == Boolean.class)
			return clazz.cast(Boolean.FALSE);
		else if (clazz == Byte.class)
			return clazz.cast((byte) 0);
		else if (clazz == Short.class)
			return clazz.cast((short) 0);
		else if (clazz == Integer.class)
			return clazz.cast(0);
		else if (clazz == Long.class)
			return clazz.cast(0L);
		else if (clazz == Float.class)
			return clazz.cast(0f);
		else if (clazz == Double.class)
			return clazz.cast(0d);
		else if (clazz == BigDecimal.class)
			return clazz.cast(BigDecimal.ZERO);
		else
			return null;
	}

	public List getEmails() {
		return emails;
	}

	public String getFirebaseUid() {
		return firebaseUid;
	}

	public String getIdAndroid() {
		return idAndroid;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	/**
	 * Replaces the list object itself, so the profile uses whatever list the caller passes.
	 */
	public void setEmails(List emails) {
		this.emails = emails;
	}

	public void setFirebaseUid(String firebaseUid) {
		this.firebaseUid = firebaseUid;
	}

	public void setIdAndroid(String idAndroid) {
		this.idAndroid = idAndroid;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public boolean equals(Object obj) {
		// Two profiles are equal only if this username is non-null and matches the other's
		// username, ignoring case. An other profile with a null username is never equal.
		return obj instanceof Profile && getUsername() != null && getUsername().equalsIgnoreCase(((Profile) obj).getUsername());
	}

	@Override
	public int hashCode() {
		// With no username, the identity hash is used, since such a profile is never equal to
		// another profile.
		String name = getUsername();
		if (name == null)
			return super.hashCode();
		int h = 0;
		// Walks the name by code point and folds each one to upper case and then lower case,
		// combining them as h = 31 * h + cp. Names that differ only in case share a hash: "Ab" and
		// "aB" both give 97 * 31 + 98 = 3105.
		for (int i = 0; i < name.length(); i += Character.charCount(name.codePointAt(i)))
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.codePointAt(i)));
		return h;
	}

	@Override
	public String toString() {
		// Returns the username, which may be null.
		return username;
	}

}
