/*
 * Serializable request bean holding a method name, a token and an optional profile, profile list
 * and purchases. clone builds a copy of the same runtime class through cloneAs. cloneAs creates an
 * instance with the no-argument constructor, then copies fields. The profile and each profile in
 * the list get their own clones.
 */
package com.zallalio.utils.connection.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Request for connection. */

public class BaseRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String method;

	protected Profile profile;

	protected List<Profile> profileList;

	protected List<Purchase> purchases;

	protected String token;

	/**
	 * Every field starts as null.
	 */
	public BaseRequest() {
		method = null;
		profile = null;
		profileList = null;
		purchases = null;
		token = null;
	}

	public BaseRequest(String method, String token) {
		this();
		this.method = method;
		this.token = token;
	}

	/**
	 * Subclasses get a copy of their own runtime type, because getClass is passed to cloneAs.
	 */
	public BaseRequest clone() {
		return cloneAs(this.getClass());
	}

	@SuppressWarnings("rawtypes")
	public BaseRequest cloneAs(Class clazz) {
		BaseRequest baseRequest = null;
		try {
			baseRequest = (BaseRequest) clazz.newInstance();
		} catch (Exception e) {
			return null;
		}
		baseRequest.method = method;
		if (profile != null) baseRequest.profile = profile.clone();
		if (profileList != null) {
			baseRequest.profileList = new ArrayList<Profile>();
			// The source list is locked while it is iterated, which is the monitor a
			// Collections.synchronizedList wrapper requires. The copied list holds new Profile
			// clones, not shared ones.
			synchronized (profileList) {
				for (Profile profile : profileList) {
					baseRequest.profileList.add(profile.clone());
				}
			}
		}
		baseRequest.token = token;
		return baseRequest;
	}

	public String getMethod() {
		return method;
	}

	public Profile getProfile() {
		return profile;
	}

	@SuppressWarnings("rawtypes")
	public List getProfileList() {
		return profileList;
	}

	@SuppressWarnings("rawtypes")
	public List getPurchases() {
		return purchases;
	}

	public String getToken() {
		return token;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	@SuppressWarnings("rawtypes")
	public void setProfileList(List profileList) {
		this.profileList = profileList;
	}

	@SuppressWarnings("rawtypes")
	public void setPurchases(List purchases) {
		this.purchases = purchases;
	}

}
