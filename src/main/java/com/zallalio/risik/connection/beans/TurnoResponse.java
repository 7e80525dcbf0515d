/*
 * Reply listing every player's turn, the index of the current one, whether the game is over and,
 * if so, the winner. The turn list starts as a synchronized list; clone deep-copies each Turno and
 * the winner while copying the flag and index by value.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurnoResponse extends CodeResponse {

	private static final long serialVersionUID = 1L;
	
	private boolean isGiocoFinito;
	/**
	 * Starts empty rather than null, but setTurni may replace it with any list, including null.
	 */
	private List<Turno> turni = Collections.synchronizedList(new ArrayList<Turno>());
	private int turnoCorrente;
	private Vincitore vincitore;

	@Override
	public TurnoResponse clone() {
		TurnoResponse response = (TurnoResponse) super.cloneAs(this.getClass());
		response.isGiocoFinito = isGiocoFinito;
		if (turni != null) {
			// Locks the source list while iterating, as traversal of a synchronized list requires.
			synchronized (turni) {
				for (Turno check : turni) {
					response.turni.add(check.clone());
				}// end for
			}// synch
		}
		response.turnoCorrente = turnoCorrente;
		if (vincitore != null) {
			response.vincitore = vincitore.clone();
		}

		return response;
	}

	/** @return tutti i turni */
	public List getTurni() {
		return turni;
	}

	/** @return l'indice del turno corrente */
	public int getTurnoCorrente() {
		return turnoCorrente;
	}

	public Vincitore getVincitore() {
		return vincitore;
	}

	public boolean isGiocoFinito() {
		return isGiocoFinito;
	}

	/** @param isGiocoFinito the isGiocoFinito to set */
	public void setGiocoFinito(boolean isGiocoFinito) {
		this.isGiocoFinito = isGiocoFinito;
	}

	/** @param turni potrebbe essere null */
	public void setTurni(List turni) {
		this.turni = turni;
	}

	public void setTurnoCorrente(int turnoCorrente) {
		this.turnoCorrente = turnoCorrente;
	}

	public void setVincitore(Vincitore vincitore) {
		this.vincitore = vincitore;
	}

}
