/*
 * Keeps live game environments in a static synchronized map keyed by session id, and persists or
 * drops them through GameConfig. Every insertion clears the map first, so it holds at most one
 * environment at a time. loadSession pulls a stored environment in, and touchSession stamps and
 * saves the one held. createOrJoinSession either creates a new environment or compares the request
 * with the one held. cleanupSessions takes its candidates from collectSessions and prunes the map
 * by session age, user count and colour clashes.
 */
package com.zallalio.risik.server.engine;

import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.InfoTyped;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.SessioneResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.enums.Codes;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import config.GameConfig;

import app.core.StringUtils;

// SINGLETON
public class EngineRegistry {

	private EngineRegistry() {
		super();
	}

	private static final EngineRegistry me = new EngineRegistry();

	public static EngineRegistry getInstance() {
		return me;
	}

	/**
	 * LinkedHashMap keeps insertion order, but the synchronized wrapper guards only single calls,
	 * so iteration and check-then-act sequences below lock the map explicitly.
	 */
	private static final Map<String, EngineEnvironment> sessions = DesugarCollections.synchronizedMap(new LinkedHashMap<>());

	/**
	 * Loads from storage only when the id is not held yet or removeOwner is set. A stored
	 * environment is accepted only if it has a session with removal date 0. Otherwise the stored
	 * copy is deleted and false is returned.
	 */
	public static boolean loadSession(String idSessione, boolean removeOwner) {

		if (idSessione != null) {

			synchronized (sessions) {
				if (sessions.get(idSessione) == null || removeOwner) {

					EngineEnvironment engine = GameConfig.getInstance(null).loadEnvironment(idSessione);
					if (engine != null && engine.getSessione() != null && engine.getSessione().getDataRimozione() == 0L) {
						// Clearing before the put drops any other session, so a successful load
						// leaves this one as the only entry.
						sessions.clear();
						sessions.put(idSessione, engine);
						return true;
					}

					// sessione non valida: la elimino
					GameConfig.getInstance(null).deleteEnvironment(idSessione);

				}
			}
		}
		return false;
	}

	public static boolean touchSession(String idSessione) {

		if (idSessione != null) {

			synchronized (sessions) {

				long aliveTimestamp = System.currentTimeMillis();
				EngineEnvironment engine = sessions.get(idSessione);

				// The held environment counts as live only when its session has a removal date of
				// 0; otherwise its stored copy is deleted and false is returned.
				if (engine != null && engine.getSessione() != null && engine.getSessione().getDataRimozione() == 0L) {
					engine.setLastSaves(aliveTimestamp);
					GameConfig.getInstance(null).saveEnvironment(idSessione, engine);
					return true;
				} else {

					// sessione non valida: la elimino
					GameConfig.getInstance(null).deleteEnvironment(idSessione);

				}

			}
		}

		return false;
	}

	public WsResponse createOrJoinSession(Sessione s, boolean computer) {

		WsResponse r = new WsResponse();

		synchronized (sessions) {

			EngineEnvironment existEngine = findEnvironment(s);
			if (existEngine == null) {
				// Creating a session evicts whatever was held, keeping the single-entry rule.
				sessions.clear();

				// nuova sessione
				if (s.getIdSessione() != null) {
					s.setIdSessione(s.getIdSessione().trim());
				}

				s.setDataCreazione(System.currentTimeMillis());
				s.setDisponibile(true);
				s.setProprietario(null);
				// A computer game gets a generated id prefixed with PC-, which replaces any
				// requested or trimmed id. A computer count outside 2..5 falls back to 2, so 7
				// becomes 2.
				if (computer) {
					// session id computer
					s.setIdSessione("PC-" + StringUtils.randomString("LNB", 3, 5));
					s.setComputer(true);
					if (s.getComputerNumber() < 2 || s.getComputerNumber() > 5) {
						s.setComputerNumber(2);
					}
				}

				sessions.put(s.getIdSessione(), new EngineEnvironment(s));
				r.setCode(Codes.SUCCESS);
				r.setMessage("MESSAGE_SESSIONE_CREATA");

			} else if (existEngine.getSessione().matchesSession(s)) {

				// sessione esiste ed è la stessa della sessione richiesta
				r.setCode(Codes.SUCCESS);
				r.setMessage("MESSAGE_SESSIONE_ESISTENTE");
			} else {

				// la sessione richiesta ha dei parametri che differiscono da quelli della sessione con lo stesso nome.
				r.setCode(Codes.WARNING);
				r.setMessage("MESSAGE_SESSIONE_NON_COERENTE");
				// Along with the warning, the held session's map is returned in the info list.
				r.getInfo().add(new InfoTyped(existEngine.getSessione().getMappa()));
			}
		}

		return r;
	}

	/**
	 * True only when a human user whose profile carries this device id has a battle field that is
	 * not logged out, in any held environment.
	 */
	public boolean isUserInBattle(String idAndroid) {
		synchronized (sessions) {

			for (EngineEnvironment environment : sessions.values()) {

				for (Utente utente : (List<Utente>) environment.getManagerUtenti().getUsers()) {

					CampoBattaglia campo = environment.getManagerBattaglia().findBattleByUtente(utente);

					if (campo != null && idAndroid.equals(utente.getProfile().getIdAndroid()) && !utente.isComputer()
							&& !campo.isLogout()) {
						return true;
					}
				}

			}

		}
		return false;
	}

	public void cleanupSessions() {

		// The candidates are the available sessions listed by collectSessions; only those with an
		// owner are checked below.
		SessioneResponse r = EngineRegistry.getInstance().collectSessions();
		if (r.getCode() == Codes.SUCCESS) {

			for (Sessione s : (List<Sessione>) r.getSessioni()) {

				if (s.getProprietario() != null && s.isDisponibile()) {

					long clock = System.currentTimeMillis();

					long timeout = clock - s.getDataCreazione();

					boolean validSession = false;

					// A session stays valid for less than 300000 ms after creation; one created
					// six minutes ago gives 360000 and is removed.
					if (timeout < 300000L) {

						validSession = true;

					}

					EngineEnvironment engine = null;

					if (validSession) {
						engine = sessions.get(s.getIdSessione());
						validSession = engine != null;
					}

					List utenti = null;

					if (validSession) {
						// A session must hold between one and six users; zero users, or seven or
						// more, removes it.
						utenti = engine.getManagerUtenti().getUsers();
						// controllo il numero degli utenti nella sessione
						validSession = utenti.size() > 0 && utenti.size() < 7;
					}

					if (validSession) {
						// controllo se ci sono colori duplicati
						List usedColors = new ArrayList<>();
						// Two users with the same colour, including two users with no colour, mark
						// the session invalid.
						for (Object obj : utenti) {
							Utente u = (Utente) obj;
							if (usedColors.contains(u.getColore())) {
								validSession = false;
								break;
							}
							usedColors.add(u.getColore());
						}
					}

					if (!validSession) {
						sessions.remove(s.getIdSessione());
					}
				}
			}
		}
	}

	public void clearAll() {
		synchronized (sessions) {

			sessions.clear();

		}
	}

	public EngineEnvironment findEnvironment(Sessione s) {
		if (s != null) {
			return getEnvironment(s.getIdSessione());
		}
		return null;
	}

	public EngineEnvironment getEnvironment(String idSessione) {
		return sessions.get(idSessione);
	}

	public SessioneResponse collectSessions() {
		SessioneResponse r = new SessioneResponse();
		r.setCode(Codes.SUCCESS);

		List idsToRemove = new ArrayList<>();
		List gameList = new ArrayList<>();

		synchronized (sessions) {

			// Ids whose environment is null are gathered and removed after the loop, because
			// removing while iterating keySet would throw ConcurrentModificationException.
			for (String id : sessions.keySet()) {

				EngineEnvironment environment = getEnvironment(id);
				if (environment != null && environment.getSessione().isDisponibile()) {
					Sessione s = environment.getSessione();
					s.setUsedColors(environment.getManagerUtenti().getUsedColors());
					gameList.add(s);
				} else if (environment == null) {
					idsToRemove.add(id);
				}

			}

		}

		for (Object id : idsToRemove) {
			EngineRegistry.sessions.remove((String) id);
		}

		// When no session is available, the response's session list is left unset rather than set
		// to an empty list.
		if (!gameList.isEmpty()) {
			r.setSessioni(gameList);
		}

		return r;
	}

	public void removeSession(String idSessione) {
		synchronized (sessions) {
			sessions.remove(idSessione);
		}
	}

	/**
	 * Only the owner leaving, matched by user id or profile username, changes anything; the method
	 * returns true when the whole session was removed.
	 */
	public boolean removeUserFromSession(Utente u) {

		boolean sessioneCancellata = false;

		EngineEnvironment engine = findEnvironment(u.getSessione());
		String idAction = u.getId();

		Profile p = u.getProfile();
		String nicknameAction = p != null && !StringUtils.isEmpty(u.getProfile().getUsername()) ? u.getProfile().getUsername() : null;

		if (engine != null && engine.getSessione().getProprietario() != null && (engine.getSessione().getProprietario().equals(idAction)
				|| engine.getSessione().getProprietario().equals(nicknameAction))) {

			try {

				String idSessione = engine.getSessione().getIdSessione();

				// The bluetooth room is removed as soon as its owner leaves, with no handover.
				if ("BLUETOOTH-ROOM".equals(idSessione)) {
					EngineRegistry.getInstance().removeSession(idSessione);
					sessioneCancellata = true;
				} else {

					String newOwner = null;
					List battleList = engine.getManagerBattaglia().getBattleList();
					int logoutPlayer = 0;
					// Counts the logged-out battle fields and keeps the username (or the id when
					// there is none) of the last field still playing as the next owner. For
					// example, three fields with two logged out leave playingPlayer at 1 and make
					// that player the owner.
					for (Iterator it1 = battleList.iterator(); it1.hasNext();) {
						CampoBattaglia campo = (CampoBattaglia) it1.next();

						if (campo.isLogout()) {
							logoutPlayer++;
						} else {
							newOwner = campo.getUtente().getId();
							if (campo.getUtente().getProfile() != null
									&& !StringUtils.isEmpty(campo.getUtente().getProfile().getUsername())) {
								newOwner = campo.getUtente().getProfile().getUsername();
							}
						}
					}

					final int playingPlayer = battleList.size() - logoutPlayer;

					// A game that has a winner, or that has no active player left, is removed
					// instead of handed over.
					if (engine.getManagerBattaglia().getWinner() != null || playingPlayer <= 0) {
						EngineRegistry.getInstance().removeSession(idSessione);
						sessioneCancellata = true;

					} else {
						engine.getSessione().setProprietario(newOwner);
					}

				}
			} catch (Exception ex) {
			}
		}
		return sessioneCancellata;
	}

}
