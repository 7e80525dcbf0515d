/*
 * Extends BaseRequest with the game payloads a request can carry: an attack, lists of cards and
 * countries, a single country, a message, a session and a user, all null until set. The
 * two-argument constructor passes method and token to the base. clone starts from cloneAs, then
 * copies every non-null payload, cloning list elements into new ArrayLists.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class Request extends BaseRequest {
	// Constants, enumerations
	private static final long serialVersionUID = 1L;
	
	// Internal properties
	private Attacco attacco = null;
	private List<Card> cardList = null;
	private Country country = null;
	private List<Country> countryList = null;
	private Messaggio messaggio = null;
	private Sessione sessione = null;
	private Utente utente = null;
	
	// Constructor and initialization
	
	/** Constructor */
	public Request() {
		super();
	}
	
	/** Constructor */
	public Request(String method, String token) {
		super(method, token);
	}
	
	// Utility methods
	
	/** Cloning method */
	@Override
	public Request clone() {
		Request  response;

		response = (Request)super.cloneAs(getClass());
		if(attacco!=null) response.setAttacco(attacco.clone());
		// Each source list is locked while it is iterated so a synchronized list is not changed
		// mid-copy; the copy's lists are unsynchronized ArrayLists.
		if(cardList!=null) {
			response.setCardList(new ArrayList<Card>());
			synchronized(cardList) {
				for(Card c : cardList) response.getCardList().add(c.clone());
			}
		}
		// country has no getter or setter in this class, so the copy's field is written directly.
		if(country!=null) response.country = country.clone();
		if(countryList!=null) {
			response.setCountryList(new ArrayList<Country>());
			synchronized(countryList) {
				for(Country c : countryList) response.getCountryList().add(c.clone());
			}
		}
		if(messaggio!=null) response.setMessaggio(messaggio.clone());
		if(sessione!=null) response.setSessione(sessione.clone());
		if(utente!=null) response.setUtente(utente.clone());
	
		return response;
	}
	
	// Getter methods
	
	public Attacco getAttacco() {
		return attacco;
	}

	public List getCardList() {
		return cardList;
	}

	public List getCountryList() {
		return countryList;
	}

	public Messaggio getMessaggio() {
		return messaggio;
	}

	public Sessione getSessione() {
		return sessione;
	}

	public Utente getUtente() {
		return utente;
	}

	// Setter methods
	
	public void setAttacco(Attacco attacco) {
		this.attacco = attacco;
	}

	public void setCardList(List cardList) {
		this.cardList = cardList;
	}

	public void setCountryList(List countryList) {
		this.countryList = countryList;
	}

	public void setMessaggio(Messaggio messaggio) {
		this.messaggio = messaggio;
	}

	public void setSessione(Sessione sessione) {
		this.sessione = sessione;
	}

	public void setUtente(Utente utente) {
		this.utente = utente;
	}
}
