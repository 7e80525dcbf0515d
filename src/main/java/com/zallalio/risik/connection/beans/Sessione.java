/*
 * Holds the settings and state of one game session: its id, map, owner, creation and removal
 * times, option flags, computer and minimum human counts, the tank colors already taken and a
 * waiting list of strings. clone copies every field into a new instance with its own lists. sameAs
 * decides whether two sessions are the same game by id, map and used colors, and matchesSession
 * handles the id and map part. Getters return the stored lists themselves.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sessione implements Serializable {
	// Constants, enumerations
	private static final long serialVersionUID = 1L;

	// Internal properties
	private boolean attaccoOndata;
	private boolean cardsLimited;
	private boolean computer;
	private int computerNumber;
	private long dataCreazione;
	private long dataRimozione;
	private boolean disponibile;
	private String idSessione;
	private Maps mappa;
	private int minHumanNumber;
	private boolean privata;
	private String proprietario;
	private boolean rinforzi;
	private boolean showNumberOfCards;
	private boolean tanksLimited;
	private boolean torneo;
	/**
	 * Starts as an empty synchronized list. setUsedColors may replace it with any list or null,
	 * and sameAs returns false whenever either side's list is null.
	 */
	private List<TanksColor> usedColors = Collections.synchronizedList(new ArrayList<TanksColor>());
	/**
	 * Starts null, and a clone leaves it null when it is null here.
	 */
	private List<String> waitingList;

	// Utility methods
	/** Cloning method */
	@Override
	public Sessione clone() {
		Sessione sessione;

		sessione = new Sessione();
		sessione.setAttaccoOndata(this.attaccoOndata);
		sessione.setCardsLimited(this.cardsLimited);
		sessione.setComputer(this.computer);
		sessione.setComputerNumber(this.computerNumber);
		sessione.setDataCreazione(this.dataCreazione);
		// dataRimozione has no setter, so the copy's field is written directly.
		sessione.dataRimozione = this.dataRimozione;
		sessione.setDisponibile(this.disponibile);
		sessione.setIdSessione(this.idSessione);
		sessione.setMappa(this.mappa);
		sessione.setMinHumanNumber(this.minHumanNumber);
		sessione.setPrivata(this.privata);
		sessione.setProprietario(this.proprietario);
		sessione.setRinforzi(this.rinforzi);
		sessione.setShowNumberOfCards(this.showNumberOfCards);
		sessione.setTanksLimited(this.tanksLimited);
		sessione.setTorneo(this.torneo);
		// The copy keeps the synchronized list from its own field initializer and receives the
		// same TanksColor values. If this session's list was set to null, the copy still has an
		// empty list.
		if (usedColors != null) {
			synchronized (usedColors) {
				sessione.usedColors.addAll(this.usedColors);
			}
		}
		// The waiting list is copied, under the source list's lock, into a new unsynchronized
		// ArrayList holding the same strings; a null list leaves the copy's field null.
		if (waitingList != null) {
			synchronized (waitingList) {
				// The new instance starts without a waiting list
				sessione.waitingList = new ArrayList<String>(this.waitingList);
			}
		}

		return sessione;
	}

	/**
	 * Returns false for a null argument and true for the same object. Otherwise it is true only
	 * when matchesSession holds and both usedColors lists exist, have equal size and this list
	 * contains every element of the other; flags, dates and other settings are not compared.
	 * Because this is a size-and-containment test, [A, A, B] and [A, B, B] count as equal.
	 */
	public boolean sameAs(Sessione sessioneAttuale) {
		boolean same;

		same = false;
		if (sessioneAttuale != null) {
			if (this == sessioneAttuale) {
				same = true;
			} else {
				if (matchesSession(sessioneAttuale))
					if (usedColors != null
							&& sessioneAttuale.usedColors != null) {
						if (usedColors.size() == sessioneAttuale.usedColors
								.size()) {
							if (usedColors.containsAll(sessioneAttuale.usedColors))
								same = true;
						}
					}
			}
		}

		return same;
	}

	// Getter methods
	public int getComputerNumber() {
		return computerNumber;
	}

	public long getDataCreazione() {
		return dataCreazione;
	}

	public long getDataRimozione() {
		return dataRimozione;
	}

	public String getIdSessione() {
		return idSessione;
	}

	public Maps getMappa() {
		return mappa;
	}

	public int getMinHumanNumber() {
		return minHumanNumber;
	}

	public String getProprietario() {
		return proprietario;
	}

	public List getUsedColors() {
		return usedColors;
	}

	public List getWaitingList() {
		return waitingList;
	}

	public boolean isAttaccoOndata() {
		return attaccoOndata;
	}

	public boolean isCardsLimited() {
		return cardsLimited;
	}

	/**
	 * The argument must be non-null because its idSessione is read first; sameAs checks this
	 * before calling. Ids are compared without regard to case, so "abc" matches "ABC", and the
	 * maps must be the same constant. A null id on either side gives false.
	 */
	public boolean matchesSession(Sessione sessioneCorrispondente) {
		return (sessioneCorrispondente.idSessione != null)
				&& (this.idSessione != null)
				&& (sessioneCorrispondente.getIdSessione()
						.equalsIgnoreCase(this.idSessione))
				&& (sessioneCorrispondente.getMappa() == this.mappa);
	}

	public boolean isComputer() {
		return computer;
	}

	public boolean isDisponibile() {
		return disponibile;
	}

	public boolean isPrivata() {
		return privata;
	}

	public boolean isRinforzi() {
		return rinforzi;
	}

	public boolean isShowNumberOfCards() {
		return showNumberOfCards;
	}

	public boolean isTanksLimited() {
		return tanksLimited;
	}

	public boolean isTorneo() {
		return torneo;
	}

	// Setter methods
	public void setAttaccoOndata(boolean attaccoOndata) {
		this.attaccoOndata = attaccoOndata;
	}

	public void setCardsLimited(boolean cardsLimited) {
		this.cardsLimited = cardsLimited;
	}

	public void setComputer(boolean computer) {
		this.computer = computer;
	}

	public void setComputerNumber(int computerNumber) {
		this.computerNumber = computerNumber;
	}

	public void setDataCreazione(long dataCreazione) {
		this.dataCreazione = dataCreazione;
	}

	public void setDisponibile(boolean disponibile) {
		this.disponibile = disponibile;
	}

	public void setIdSessione(String idSessione) {
		this.idSessione = idSessione;
	}

	public void setMappa(Maps mappa) {
		this.mappa = mappa;
	}

	public void setMinHumanNumber(int minHumanNumber) {
		this.minHumanNumber = minHumanNumber;
	}

	public void setPrivata(boolean privata) {
		this.privata = privata;
	}

	public void setProprietario(String proprietario) {
		this.proprietario = proprietario;
	}

	public void setRinforzi(boolean rinforzi) {
		this.rinforzi = rinforzi;
	}

	public void setShowNumberOfCards(boolean showNumberOfCards) {
		this.showNumberOfCards = showNumberOfCards;
	}

	public void setTanksLimited(boolean tanksLimited) {
		this.tanksLimited = tanksLimited;
	}

	public void setTorneo(boolean torneo) {
		this.torneo = torneo;
	}

	public void setUsedColors(List usedColors) {
		this.usedColors = usedColors;
	}

	public void setWaitingList(List waitingList) {
		this.waitingList = waitingList;
	}
}
