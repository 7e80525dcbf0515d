/*
 * Groups a MessaggioResponse, a StatoUtentiResponse and a TurnoResponse in one CodeResponse. clone
 * takes the base copy from cloneAs, then replaces each non-null part with that part's own clone.
 * Null parts are left as the base copy holds them.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

public class StatoGiocoResponse extends CodeResponse {
	// Constants, enumerations
	private static final long serialVersionUID = 1L;

	// Internal properties
	private MessaggioResponse messaggioResponse;
	private StatoUtentiResponse statoUtentiResponse;
	private TurnoResponse turnoResponse;

	// Constructor and initialization
	/** Costruttore */
	public StatoGiocoResponse() {
		super();
	}

	// Utility methods
	/** Cloning method */
	@Override
	public StatoGiocoResponse clone() {
		StatoGiocoResponse statoGioco;

		statoGioco = (StatoGiocoResponse) super.cloneAs(getClass());

		// Each nested response is copied through its own clone method, and only when it is
		// present.
		if (messaggioResponse != null)
			statoGioco.messaggioResponse = this.messaggioResponse.clone();
		if (statoUtentiResponse != null)
			statoGioco.statoUtentiResponse = this.statoUtentiResponse.clone();
		if (turnoResponse != null)
			statoGioco.turnoResponse = this.turnoResponse.clone();

		return statoGioco;
	}

	// Getter methods

	public MessaggioResponse getMessaggioResponse() {
		return messaggioResponse;
	}

	public StatoUtentiResponse getStatoUtentiResponse() {
		return statoUtentiResponse;
	}

	public TurnoResponse getTurnoResponse() {
		return turnoResponse;
	}

	// Setter methods

	public void setMessaggioResponse(MessaggioResponse messaggioResponse) {
		// Setters store the given reference without copying it, unlike clone.
		this.messaggioResponse = messaggioResponse;
	}

	public void setStatoUtentiResponse(StatoUtentiResponse statoUtentiResponse) {
		this.statoUtentiResponse = statoUtentiResponse;
	}

	public void setTurnoResponse(TurnoResponse turnoResponse) {
		this.turnoResponse = turnoResponse;
	}
}
