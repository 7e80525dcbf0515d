/*
 * Keeps a game's turn order as a list of Turno entries plus an index into it, which stays -1 until
 * initTurns builds a random order from the battle fields. advanceTurn walks the list and marks
 * each entry online or offline from its battle field. It lets ManagerBattaglia play computer or
 * logged-out turns, and stops at the first online entry, a winner or a full lap. updateTurnTimer
 * then sets the clock and the allowed time for the current entry based on that entry's no-play
 * count.
 */
package com.zallalio.risik.server.engine;

import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.Turno;
import com.zallalio.risik.connection.beans.TurnoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.server.beans.CardsList;
import com.zallalio.utils.connection.beans.enums.Codes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.RandomUtils;

public class ManagerTurno extends ManagerGeneric {

	private static final long serialVersionUID = 1L;

	private List<Turno> turni = Collections.synchronizedList(new ArrayList<Turno>());

	/**
	 * A value of -1 means initTurns has not run; advanceTurn answers with a warning in that state.
	 */
	private int turnoCorrente = -1;

	/**
	 * True when the game has not started, the player holds more than two territories, or the
	 * player has bonus tanks. Otherwise, before any attack, a set of exactly three battle cards
	 * keeps the player in play; failing that, any territory with more than one tank does. Two
	 * territories with one tank each and no cards gives false.
	 */
	private boolean isPlayable(CampoBattaglia campo) {
		if (campo != null) {
			// l'utente puo giocare se il gioco non e iniziato, se ha piu di due territori o se ha carrarmati bonus
			if (campo.isGiocoIniziato() && campo.getCountries().size() <= 2 && campo.getCarrarmatiBonus() <= 0) {
				List cards = CardsList.pickBattleCards(campo);
				if (campo.isAttaccoSferrato() || cards == null || cards.size() != 3) {
					// verifico che ci sia almeno un territorio da cui attaccare
					synchronized (campo.getCountries()) {
						for (Country country : (List<Country>) campo.getCountries()) {
							if (country.getTanksNumber() > 1) {
								return true;
							}
						}
					}
				} else {
					return true;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	private void updateTurnTimer(boolean changeTurn) {
		Turno t = turni.get(turnoCorrente);

		// Computer turns carry no timer, so both the timestamp and the delay are zeroed.
		if (t.isRealComputer()) {
			// computer
			t.setTurnTimestamp(0);
			t.setTurnDelay(0);
		} else {
			// player
			long clock = System.currentTimeMillis();
			if (changeTurn) {
				t.setTurnTimestamp(clock);
			}
			t.setTurnDelay(clock - t.getTurnTimestamp());

			if (t.isOnline()) {
				Utente u = getEngine().getManagerUtenti().findUserByNickname(t.getId());
				CampoBattaglia campo = getEngine().getManagerBattaglia().findBattleByUtente(u);
				// startTurn is called for an online human only before the game starts, or while
				// this turn's count is above the number of bonus turns the field has already
				// taken.
				if (campo != null && (!campo.isGiocoIniziato() || t.getCount() > campo.getNumeroTurnoBonusPresi())) {
					getEngine().getManagerBattaglia().startTurn(u);
				}
			}

			// imposto il tempo per il prossimo turno
			int timeout = 120000;
			// The 120000 ms limit halves once per no-play count, capped at limit minus one
			// halvings. With a limit of 3, a count of 1 gives 60000 and a count of two or more
			// gives 30000.
			for (int i = 0; i < Math.min(t.getNoPlayCount(), t.getLimitNoPlayCount() - 1); i++) {
				timeout = timeout / 2;
			}
			t.setLimitDelayTime(timeout);
		}

	}

	public @Override ManagerTurno clone() {

		ManagerTurno clone = ((ManagerTurno) super.newInstanceWithEngine(this.getClass()));

		synchronized (this.turni) {

			for (Turno turno : this.turni) {

				clone.turni.add(turno.clone());

			}

		}

		clone.turnoCorrente = this.turnoCorrente;

		return clone;

	}

	public int getTurnNumber() {
		return turni.get(turnoCorrente).getCount();
	}

	public TurnoResponse nextTurn() {
		return advanceTurn(false);
	}

	public TurnoResponse advanceTurn(boolean forceNext) {

		int turnStartInd = turnoCorrente;

		if (turnoCorrente == -1) {
			TurnoResponse r = new TurnoResponse();
			r.setCode(Codes.WARNING);
			r.setMessage("MESSAGE_TERRITORI_NON_DISTRIBUITI");
			return r;
		}

		boolean changeTurn = false;

		Turno turn = null;
		int turniNoOnline = 0;
		do {
			// Moves on when forced, or when the entry checked in the previous pass was offline,
			// wrapping to 0 at the end of the list.
			if (forceNext || (turn != null && !turn.isOnline())) {
				turnoCorrente++;

				if (turnoCorrente >= turni.size()) {
					turnoCorrente = 0;
				}

				// se ho fatto un giro completo allora resetto il turno
				if (turnStartInd == turnoCorrente) {
					// After a full lap the loop stops; the timer treats this as a turn change.
					changeTurn = true;
					break;
				}

			}

			turn = turni.get(turnoCorrente);

			// recupero le informazioni sull'utente del turno
			Utente u = getEngine().getManagerUtenti().findUserByNickname(turn.getId());
			// propria mappa
			CampoBattaglia campo = getEngine().getManagerBattaglia().findBattleByUtente(u);

			// controllo se possa fare qualcosa
			turn.setOnline(
					campo != null && !campo.isEliminated()
							&& (!campo.isGiocoIniziato() || getEngine().getManagerBattaglia().checkGameStarted()) && isPlayable(campo));

			if (!turn.isOnline()) {
				turniNoOnline++;
			}

			// A computer entry, or an online human with no field or a logged-out field, is played
			// by ManagerBattaglia. When that play succeeds the index moves past it, and because
			// the entry is still online the loop then ends.
			if (turn.isOnline() && (turn.isRealComputer() || campo == null || campo.isLogout())
					&& getEngine().getManagerBattaglia().playComputerTurn(u)) {
				turnoCorrente++;
				// controllo se ho concluso il ciclo
				if (turnoCorrente >= turni.size()) {
					turnoCorrente = 0;
				}

			}

		} while (!turn.isOnline() && getEngine().getManagerBattaglia().getWinner() == null);

		// mi creo la risposta
		TurnoResponse r = new TurnoResponse();
		r.setCode(Codes.SUCCESS);

		r.setTurni(turni);
		r.setTurnoCorrente(turnoCorrente);
		r.setVincitore(getEngine().getManagerBattaglia().getWinner());
		r.setGiocoFinito(r.getVincitore() != null);

		// The timer restarts only when the index moved, a lap was completed or a move was forced;
		// otherwise only the delay is refreshed.
		updateTurnTimer(changeTurn || forceNext || turnStartInd != turnoCorrente);

		// Being back at the start with no winner and every entry found offline means no one can
		// play, and this is reported as a warning.
		if (turnStartInd == turnoCorrente && !r.isGiocoFinito() && turniNoOnline == turni.size()) {
			r.setCode(Codes.WARNING);
			r.setMessage("MESSAGE_SESSIONE_INESISTENTE");
		}

		return r;

	}

	public void initTurns() {
		List campi = getEngine().getManagerBattaglia().getBattleList();
		int sessionPlayer = campi.size();
		// Each pass picks a random remaining field and removes it from campi, so no field is
		// picked twice and the order is random.
		while (turni.size() < sessionPlayer) {
			int x = RandomUtils.nextInt(campi.size());
			Turno t = new Turno();
			t.setId(((CampoBattaglia) campi.get(x)).getUtente().getId());
			t.setNickname(((CampoBattaglia) campi.get(x)).getUtente().getProfile().getUsername());
			t.setOnline(true);
			t.setRealComputer(((CampoBattaglia) campi.get(x)).getUtente().isComputer());
			t.setTanksColor(((CampoBattaglia) campi.get(x)).getUtente().getColore());
			t.setLimitNoPlayCount(3);
			t.setLimitDelayTime(120000);
			t.setNoPlayCount(0);

			synchronized (turni) {
				turni.add(t);
			}
			campi.remove(x);
		}

		turnoCorrente = 0;

		updateTurnTimer(true);
	}

	public boolean isTurnOf(Utente u) {
		return turni.size() > 0 && u != null && turni.get(turnoCorrente).getId().equals(u.getId());
	}

	/**
	 * Once ManagerBattaglia reports the game started, each call adds one to the current turn's
	 * count; before that, turnoAggiorna sets the count to 1.
	 */
	public void setGameStarted(boolean turnoAggiorna) {
		Turno t = turni.get(turnoCorrente);
		if (getEngine().getManagerBattaglia().checkGameStarted()) {
			t.setCount(t.getCount() + 1);
		} else if (turnoAggiorna) {
			t.setCount(1);
		}
	}

	// azzera o incrementa il numero di turni non giocati dall'utente
	public void setActive(Utente u, boolean reset) {
		for (Turno t : turni) {
			if (t.getId().equals(u.getId())) {
				t.setNoPlayCount((reset ? 0 : t.getNoPlayCount() + 1));
				break;
			}
		}
	}

}
