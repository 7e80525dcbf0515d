/*
 * Web-service reply carrying one user. clone lets WsResponse copy the shared fields and info list,
 * then replaces the user with a deep copy.
 */
package com.zallalio.risik.connection.beans;

public class UtenteResponse extends WsResponse {

	private static final long serialVersionUID = 1L;
	
	private Utente utente;

	@Override
	public UtenteResponse clone() {
		UtenteResponse response = (UtenteResponse) super.cloneAs(this.getClass());
		if (utente != null) {
			response.utente = utente.clone();
		}

		return response;
	}

	public Utente getUtente() {
		return utente;
	}

	public void setUtente(Utente utente) {
		this.utente = utente;
	}

}
