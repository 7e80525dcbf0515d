/*
 * Carries daily, weekly and global rankings on top of the CodeResponse base, each as a list of
 * Profile entries plus one Profile field of its own. clone starts from the base copy made by
 * cloneAs, then gives the copy new lists of cloned profiles and clones of the three single
 * profiles.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;

import java.util.ArrayList;
import java.util.List;

public class RankingResponse extends CodeResponse {
	// Constants, enumerations
	private static final long serialVersionUID = 1L;

	// Internal properties
	private List<Profile> dailyRanking;
	private Profile dailyRankingUser;
	private List<Profile> globalRanking;
	private Profile globalRankingUser;
	private List<Profile> weeklyRanking;
	private Profile weeklyRankingUser;

	// Constructor and initialization
	/** Constructor */
	public RankingResponse() {
		super();
	}

	// Utility methods
	/** Cloning method */
	@Override
	public RankingResponse clone() {
		RankingResponse rankingResponse;

		rankingResponse = (RankingResponse) super.cloneAs(getClass());
		// Each list is copied under its own monitor into a new plain ArrayList, cloning every
		// Profile. A null list is skipped, which leaves that field as the base copy holds it.
		if (dailyRanking != null) {
			rankingResponse.dailyRanking = new ArrayList<Profile>();
			synchronized (dailyRanking) {
				for (Profile p : dailyRanking)
					rankingResponse.getDailyRanking().add(p.clone());
			}
		}

		// The single-profile fields follow the same rule: each is cloned only when present.
		if (dailyRankingUser != null)
			rankingResponse.dailyRankingUser = this.dailyRankingUser.clone();

		if (globalRanking != null) {
			rankingResponse.globalRanking = new ArrayList<Profile>();
			synchronized (globalRanking) {
				for (Profile p : globalRanking)
					rankingResponse.getGlobalRanking().add(p.clone());
			}
		}

		if (globalRankingUser != null)
			rankingResponse.globalRankingUser = this.globalRankingUser.clone();

		if (weeklyRanking != null) {
			rankingResponse.weeklyRanking = new ArrayList<Profile>();
			synchronized (weeklyRanking) {
				for (Profile p : weeklyRanking)
					rankingResponse.getWeeklyRanking().add(p.clone());
			}
		}

		if (weeklyRankingUser != null)
			rankingResponse.weeklyRankingUser = this.weeklyRankingUser.clone();

		return rankingResponse;
	}

	// Getter methods
	public List getDailyRanking() {
		return dailyRanking;
	}

	public Profile getDailyRankingUser() {
		return dailyRankingUser;
	}

	public List getGlobalRanking() {
		return globalRanking;
	}

	public Profile getGlobalRankingUser() {
		return globalRankingUser;
	}

	public List getWeeklyRanking() {
		return weeklyRanking;
	}

	public Profile getWeeklyRankingUser() {
		return weeklyRankingUser;
	}

	// Setter methods
	public void setDailyRanking(List dailyRanking) {
		this.dailyRanking = dailyRanking;
	}

	public void setDailyRankingUser(Profile dailyRankingUser) {
		this.dailyRankingUser = dailyRankingUser;
	}

	public void setGlobalRanking(List globalRanking) {
		this.globalRanking = globalRanking;
	}

	public void setGlobalRankingUser(Profile globalRankingUser) {
		this.globalRankingUser = globalRankingUser;
	}

	public void setWeeklyRanking(List weeklyRanking) {
		this.weeklyRanking = weeklyRanking;
	}

	public void setWeeklyRankingUser(Profile weeklyRankingUser) {
		this.weeklyRankingUser = weeklyRankingUser;
	}
}
