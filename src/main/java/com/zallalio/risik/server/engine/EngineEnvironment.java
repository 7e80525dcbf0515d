/*
 * Holds one game session together with its battle, chat, turn and user managers. Each manager gets
 * a back-reference to this environment, so the managers reach one another through its getters. The
 * session constructor builds the managers for the region named after the session's map, while the
 * no-argument constructor leaves everything null for clone to fill. clone copies the session and
 * each non-null manager, then points every copied manager at the new environment.
 */
package com.zallalio.risik.server.engine;

import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.enums.Regions;

import java.io.Serializable;

/**
 * Classe per la gestione di una sessione di gioco
 * 
 */
public class EngineEnvironment implements Serializable {

	private static final long serialVersionUID = 1L;

	// dati Sessione
	private Sessione sessione;

	/**
	 * Epoch milliseconds of the last save, written by EngineRegistry.touchSession just before it
	 * persists the environment.
	 */
	private long lastSaves;

	private ManagerBattaglia managerBattaglia;
	private ManagerChat managerChat;
	private ManagerTurno managerTurno;
	private ManagerUtenti managerUtenti;

	/**
	 * Leaves the session and all managers null; clone relies on this and fills in only the parts
	 * that are non-null in the source.
	 */
	public EngineEnvironment() {

		super();

	}

	private void initManagers(Regions region) {

		this.managerBattaglia = new ManagerBattaglia(region);
		this.managerBattaglia.setEngine(this);

		this.managerChat = new ManagerChat();
		this.managerChat.setEngine(this);

		this.managerTurno = new ManagerTurno();
		this.managerTurno.setEngine(this);

		this.managerUtenti = new ManagerUtenti();
		this.managerUtenti.setEngine(this);

	}

	@Override
	public EngineEnvironment clone() {

		EngineEnvironment clone = new EngineEnvironment();

		clone.lastSaves = this.lastSaves;

		if (this.managerBattaglia != null) {
			clone.managerBattaglia = this.managerBattaglia.clone();
			// Needed because newInstanceWithEngine copies the source manager's engine reference,
			// so without this the copy would still call into the original environment.
			clone.managerBattaglia.setEngine(clone);
		}

		if (this.managerChat != null) {
			clone.managerChat = this.managerChat.clone();
			clone.managerChat.setEngine(clone);
		}

		if (this.managerTurno != null) {
			clone.managerTurno = this.managerTurno.clone();
			clone.managerTurno.setEngine(clone);
		}

		if (this.managerUtenti != null) {
			clone.managerUtenti = this.managerUtenti.clone();
			clone.managerUtenti.setEngine(clone);
		}

		if (this.sessione != null) {
			clone.sessione = this.sessione.clone();
		}

		return clone;

	}

	public long getLastSaves() {
		return lastSaves;
	}

	public ManagerBattaglia getManagerBattaglia() {
		return managerBattaglia;
	}

	public ManagerChat getMessageManager() {
		return managerChat;
	}

	public ManagerTurno getTurnManager() {
		return managerTurno;
	}

	public ManagerUtenti getManagerUtenti() {
		return managerUtenti;
	}

	public Sessione getSessione() {
		return sessione;
	}

	public void setLastSaves(long lastSaves) {
		this.lastSaves = lastSaves;
	}

	public EngineEnvironment(Sessione sessione) {
		super();

		this.sessione = sessione;

		// Enum.valueOf by name: the map constant must have a Regions constant with the same name,
		// or an IllegalArgumentException is thrown.
		initManagers(Regions.valueOf(sessione.getMappa().name()));

	}

}
