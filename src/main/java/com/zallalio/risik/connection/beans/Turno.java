/*
 * Holds one player's turn entry: who plays, with what colour, whether online or computer-driven,
 * and counters and timings for turns played and skipped. clone copies every field one by one,
 * sharing the colour enum and the strings by reference. equals and hashCode use the same three
 * fields, count, turnTimestamp and id, so equal turns hash alike.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;

public class Turno implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int count;
	private String id;
	private int limitDelayTime;
	private int limitNoPlayCount;
	private String nickname;
	private int noPlayCount;
	private boolean online;
	private boolean realComputer;
	private TanksColor tanksColor;
	private long turnDelay;
	private long turnTimestamp;

	/**
	 * Builds a fresh Turno instead of calling Object.clone, so no CloneNotSupportedException can
	 * arise; Turno does not implement Cloneable.
	 */
	public Turno clone() {
		Turno copy = new Turno();

		copy.count = this.count;
		copy.id = this.id;
		copy.limitDelayTime = this.limitDelayTime;
		copy.limitNoPlayCount = this.limitNoPlayCount;
		copy.nickname = this.nickname;
		copy.noPlayCount = this.noPlayCount;
		copy.online = this.online;
		copy.realComputer = this.realComputer;
		copy.tanksColor = this.tanksColor;
		copy.turnDelay = this.turnDelay;
		copy.turnTimestamp = this.turnTimestamp;

		return copy;
	}

	/** @return il count dei turni fatti dal giocatore. */
	public int getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public int getLimitDelayTime() {
		return limitDelayTime;
	}

	public int getLimitNoPlayCount() {
		return limitNoPlayCount;
	}

	public boolean equals(Object obj) {
		if (obj instanceof Turno) {
			Turno turn = (Turno) obj;
			// Two turns are equal only when count, start timestamp and id all match; a null id
			// makes the result false, even against the same object.
			return (count == turn.count && turnTimestamp == turn.turnTimestamp && id != null && id.equals(turn.getId()));
		}

		return false;
	}

	public String getNickname() {
		return nickname;
	}

	/** @return il conteggio dei turni non giocati. */
	public int getNoPlayCount() {
		return noPlayCount;
	}

	public TanksColor getTanksColor() {
		return tanksColor;
	}

	public int hashCode() {
		// Combines the same fields equals uses; the long timestamp is folded to 32 bits by xoring
		// its two halves. Example: count 2, turnTimestamp 5 and id null give 31 * (31 * 2 + 5) + 0
		// = 2077.
		return 31 * (31 * count + (int) (turnTimestamp ^ (turnTimestamp >>> 32))) + (id != null ? id.hashCode() : 0);
	}

	public long getTurnDelay() {
		return turnDelay;
	}

	/** @return il timestamp dell'inizio turno. */
	public long getTurnTimestamp() {
		return turnTimestamp;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isRealComputer() {
		return realComputer;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLimitDelayTime(int limitDelayTime) {
		this.limitDelayTime = limitDelayTime;
	}

	public void setLimitNoPlayCount(int limitNoPlayCount) {
		this.limitNoPlayCount = limitNoPlayCount;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNoPlayCount(int noPlayCount) {
		this.noPlayCount = noPlayCount;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setRealComputer(boolean realComputer) {
		this.realComputer = realComputer;
	}

	public void setTanksColor(TanksColor tanksColor) {
		this.tanksColor = tanksColor;
	}

	public void setTurnDelay(long turnDelay) {
		this.turnDelay = turnDelay;
	}

	public void setTurnTimestamp(long turnTimestamp) {
		this.turnTimestamp = turnTimestamp;
	}

}
