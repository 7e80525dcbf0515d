/*
 * CodeResponse that also carries a Profile. clone reuses the base class copy of the code fields
 * and adds a separate clone of the profile.
 */
package com.zallalio.utils.connection.beans;

/** Response for get profile. */

public class ProfileResponse extends CodeResponse {

	private static final long serialVersionUID = 1L;

	private Profile profile;

	public ProfileResponse clone() {
		// cloneAs is given the runtime class, so it builds a ProfileResponse, and the cast matches
		// it.
		ProfileResponse profileResponse = (ProfileResponse) super.cloneAs(this.getClass());
		if (profile != null) profileResponse.profile = profile.clone();
		return profileResponse;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

}
