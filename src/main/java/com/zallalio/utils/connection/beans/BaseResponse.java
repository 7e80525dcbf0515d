/*
 * Serializable response bean made of a result code, a method name and optional profile and
 * purchase responses. clone delegates to cloneAs with the runtime class. cloneAs creates an
 * instance of the given class and fills it with clones of each nested response.
 */
package com.zallalio.utils.connection.beans;

import java.io.Serializable;

/** Response for connection. */

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CodeResponse codeResponse;

	protected String method;

	protected ProfileResponse profileResponse;

	protected PurchaseResponse purchaseResponse;

	/**
	 * Only method is set explicitly; the other fields default to null.
	 */
	public BaseResponse() {
		this.method = null;
	}

	public BaseResponse clone() {
		return cloneAs(this.getClass());
	}

	@SuppressWarnings("rawtypes")
	public BaseResponse cloneAs(Class clazz) {
		BaseResponse baseResponse = null;
		try {
			baseResponse = (BaseResponse) clazz.newInstance();
		} catch (Exception e) {
			return null;
		}
		// Nested parts that are null stay null in the copy; the others are cloned through their
		// own clone methods.
		if (codeResponse != null) baseResponse.codeResponse = codeResponse.clone();
		baseResponse.method = method;
		if (profileResponse != null) baseResponse.profileResponse = profileResponse.clone();
		if (purchaseResponse != null) baseResponse.purchaseResponse = purchaseResponse.clone();
		return baseResponse;
	}

	public CodeResponse getCodeResponse() {
		return codeResponse;
	}

	public String getMethod() {
		return method;
	}

	public ProfileResponse getProfileResponse() {
		return profileResponse;
	}

	public PurchaseResponse getPurchaseResponse() {
		return purchaseResponse;
	}

	public void setCodeResponse(CodeResponse codeResponse) {
		this.codeResponse = codeResponse;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setProfileResponse(ProfileResponse profileResponse) {
		this.profileResponse = profileResponse;
	}

	public void setPurchaseResponse(PurchaseResponse purchaseResponse) {
		this.purchaseResponse = purchaseResponse;
	}

}
