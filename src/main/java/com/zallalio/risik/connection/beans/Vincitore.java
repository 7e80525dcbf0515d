/*
 * Records the end of a game: the winner's nickname, the objective used and the final ranking of
 * users. clone deep-copies the objective and each ranked user under the ranking's lock.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vincitore implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String nickname;
	private Objective obiettivo;
	private List<Utente> ranking;

	@Override
	public Vincitore clone() {
		Vincitore win = new Vincitore();

		win.nickname = this.nickname;
		if (obiettivo != null) {
			win.obiettivo = obiettivo.clone();
		}
		if (ranking != null) {
			// The copy is a plain ArrayList, even when the source is a synchronized one.
			win.ranking = new ArrayList<Utente>();
			synchronized (ranking) {
				for (Utente user : ranking) {
					win.ranking.add(user.clone());
				}
			}
		}

		return win;
	}

	public String getNickname() {
		return nickname;
	}

	/** @return the winner's colour, as the ranking holds it; null when the winner is not in it */
	public TanksColor getColore() {
		if (ranking == null) {
			return null;
		}
		// Scans in ranking order and returns the colour of the first user whose profile username
		// equals the nickname, ignoring case; users without a profile are skipped.
		for (Utente user : ranking) {
			if (user.getProfile() != null && user.getProfile().getUsername().equalsIgnoreCase(nickname)) {
				return user.getColore();
			}
		}
		return null;
	}

	/** @return l'obiettivo usato */
	public Objective getObiettivo() {
		return obiettivo;
	}

	public List getRanking() {
		return ranking;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setObiettivo(Objective obiettivo) {
		this.obiettivo = obiettivo;
	}

	public void setRanking(List ranking) {
		this.ranking = ranking;
	}

}
