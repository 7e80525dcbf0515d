/*
 * Holds a session's users in a synchronized list and answers lookups about them and the tank
 * colours they hold. Lookups go through List.indexOf and contains, so matches rest on
 * Utente.equals; clone copies each user.
 */
package com.zallalio.risik.server.engine;

import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerUtenti extends ManagerGeneric {

	private static final long serialVersionUID = 1L;

	private List<Utente> utenti = Collections.synchronizedList(new ArrayList<Utente>());

	public void addUser(Utente u) {
		synchronized (this.utenti) {
			this.utenti.add(u);
		}
	}

	public @Override ManagerUtenti clone() {

		ManagerUtenti clone = ((ManagerUtenti) super.newInstanceWithEngine(this.getClass()));

		synchronized (this.utenti) {

			for (Utente utente : this.utenti) {

				clone.utenti.add(utente.clone());
			}

		}

		return clone;

	}

	public boolean hasColor(TanksColor color) {
		synchronized (utenti) {
			for (Utente u : utenti) {
				if (u.getColore() == color) {
					return true;
				}
			}
			return false;
		}
	}

	public boolean containsUser(Utente u) {
		return u != null && utenti.contains(u);
	}

	/**
	 * Returns the suggested colour if no user holds it, otherwise the first free constant in
	 * TanksColor declaration order, or null when every colour is taken.
	 */
	public TanksColor findFreeColor(TanksColor suggested) {
		if (suggested != null && !hasColor(suggested)) {
			return suggested;
		}
		for (TanksColor tc : TanksColor.values()) {
			if (!hasColor(tc)) {
				return tc;
			}
		}
		return null;
	}

	public List getUsedColors() {
		List colorList = new ArrayList<>();
		synchronized (utenti) {
			for (Utente u : utenti) {
				if (u.getColore() != null) {
					colorList.add(u.getColore());
				}
			}
		}
		return colorList;
	}

	public Utente findUser(Utente u) {
		if (u != null) {
			int pos = utenti.indexOf(u);
			if (pos != -1) {
				return utenti.get(pos);
			}
		}
		return null;
	}

	/**
	 * Builds a probe Utente whose profile carries only the given id and looks it up through
	 * findUser; a null id returns null.
	 */
	public Utente findUserByNickname(String idAndroid) {
		if (idAndroid != null) {
			Utente u = new Utente();
			u.setProfile(new Profile());
			u.getProfile().setIdAndroid(idAndroid);
			return findUser(u);
		}
		return null;
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it while other threads change
	 * the list.
	 */
	public List getUsers() {
		synchronized (utenti) {
			return new ArrayList(utenti);
		}
	}

	public void removeUser(Utente u) {
		synchronized (utenti) {
			utenti.remove(u);
		}
	}

}
