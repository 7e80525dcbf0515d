package app.game;

import com.zallalio.risik.connection.beans.Sessione;

import java.io.Serializable;

import app.core.StringUtils;

/**
 * The Class SessionState.
 * 
 */
public class SessionState implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The active. */
	private boolean active = false;

	/** The ready. */
	private boolean ready = false;

	/** The token. */
	private String token = "";

	/** The level. */
	private int level = 2;

	/** The login. */
	private String login = "";

	/** The session. */
	private Sessione session;

	/**
	 * Instantiates a new session state.
	 * 
	 */
	public SessionState() {
		// By default token and login are empty strings, level is 2, both flags are false and
		// session is null.
		super();
	}

	/**
	 * Gets the token.
	 * 
	 * @return the token
	 * 
	 */
	public String getToken() {
		// This is "" until set, though setToken may store null.
		return token;
	}

	/**
	 * Gets the level.
	 * 
	 * @return the level
	 * 
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Gets the session.
	 * 
	 * @return the session
	 * 
	 */
	public Sessione getSession() {
		return session;
	}

	/**
	 * Gets the login.
	 * 
	 * @return the login
	 * 
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Checks if is active.
	 * 
	 * @return true, if is active
	 * 
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Equals.
	 * 
	 * @param o the o
	 * @return true, if successful
	 * 
	 */
	@Override
	public boolean equals(Object o) {
		// Two states are equal when their tokens match per StringUtils.areEqual; all other fields
		// are ignored.
		if (o instanceof SessionState) {
			return StringUtils.areEqual(token, ((SessionState) o).getToken());
		}
		// Any object that is not a SessionState is never the same instance, so this branch returns
		// false.
		return super.equals(o);
	}

	/**
	 * Checks if is ready.
	 * 
	 * @return true, if is ready
	 * 
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * Sets the active.
	 * 
	 * @param active the new active
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Sets the token.
	 * 
	 * @param token the new token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets the level.
	 * 
	 * @param level the new level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Sets the ready.
	 * 
	 * @param ready the new ready
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Sets the session.
	 * 
	 * @param session the new session
	 */
	public void setSession(Sessione session) {
		this.session = session;
	}

	/**
	 * Sets the login.
	 * 
	 * @param login the new login
	 */
	public void setLogin(String login) {
		this.login = login;
	}
}
