/*
 * Carries a list of Messaggio objects on top of the CodeResponse base, and clone builds a deep
 * copy: the base part comes from cloneAs, then every message is cloned into a new list.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.List;

public class MessaggioResponse extends CodeResponse {
	// Constants, enumerations
	private static final long serialVersionUID = 1L;

	// Internal properties
	private List<Messaggio> messaggi;

	// Constructor and initialization
	/** Constructor */
	public MessaggioResponse() {
		super();
	}

	// Utility methods
	/** Cloning method */
	@Override
	public MessaggioResponse clone() {
		MessaggioResponse response;

		response = (MessaggioResponse) super
				.cloneAs(getClass());
		if (messaggi != null) {
			response.messaggi = new ArrayList();
			// The source list's monitor is held while iterating, as a synchronized list requires;
			// the copy gets a plain ArrayList.
			synchronized (messaggi) {
				for (Messaggio m : messaggi)
					response.getMessaggi().add(m.clone());
			}
		}

		return response;
	}

	// Getter methods
	public List getMessaggi() {
		return messaggi;
	}

	// Setter methods
	public void setMessaggi(List messaggi) {
		this.messaggi = messaggi;
	}
}
