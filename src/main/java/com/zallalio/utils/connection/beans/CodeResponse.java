/*
 * Result code with a message, a message string, string parameters and nested child responses. Both
 * lists are created by the constructor as synchronized wrappers. cloneAs copies this recursively
 * into a new instance of the requested class. ProfileResponse and PurchaseResponse extend it and
 * add their own payloads on top of this copy.
 */
package com.zallalio.utils.connection.beans;

import com.zallalio.utils.connection.beans.enums.Codes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Response code for connection. */

public class CodeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Codes code;

	protected List<CodeResponse> codeResponses;

	protected String message;

	protected String messageString;

	protected List<String> parameters;

	public CodeResponse() {
		// cloneAs adds into the new instance's lists without creating them, so it relies on this
		// constructor having run.
		codeResponses = Collections.synchronizedList(new ArrayList<CodeResponse>());
		parameters = Collections.synchronizedList(new ArrayList<String>());
	}

	public CodeResponse clone() {
		return cloneAs(this.getClass());
	}

	@SuppressWarnings("rawtypes")
	public CodeResponse cloneAs(Class clazz) {
		CodeResponse codeResponse = null;
		try {
			codeResponse = (CodeResponse) clazz.newInstance();
		} catch (Exception e) {
			return null;
		}
		codeResponse.code = code;
		if (codeResponses != null) {
			// Locks each synchronized list while iterating it, as iteration over such a wrapper
			// requires.
			synchronized (codeResponses) {
				for (CodeResponse response : codeResponses) {
					codeResponse.codeResponses.add(response.clone());
				}
			}
		}
		codeResponse.message = message;
		codeResponse.messageString = this.messageString;
		if (parameters != null) {
			synchronized (this.parameters) {
				codeResponse.parameters.addAll(this.parameters);
			}
		}
		return codeResponse;
	}

	public Codes getCode() {
		return code;
	}

	@SuppressWarnings("rawtypes")
	public List getCodeResponses() {
		return codeResponses;
	}

	public String getMessage() {
		return this.message;
	}

	public String getMessageString() {
		return messageString;
	}

	@SuppressWarnings("rawtypes")
	public List getParameters() {
		return parameters;
	}

	public void setCode(Codes code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageString(String messageString) {
		this.messageString = messageString;
	}

}
