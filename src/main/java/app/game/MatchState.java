package app.game;

import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.enums.TanksColor;

/**
 * Stato di una partita.
 */
public class MatchState {

	/**
	 * Every reference field may be null and every int may be 0 when unset.
	 */
	private Country country;

	/** The troops. */
    private int troops;

    /** La target country. */
    private Country targetCountry;

    /** La source country. */
    private Country sourceCountry;

    /** The armies. */
    private int armies;

    /** The home country. */
    private Country homeCountry;

    /** The label. */
    private String label;

    /** The count. */
    private int count;

    /** The color a. */
    private TanksColor colorA;

    /** The color b. */
    private TanksColor colorB;

    /** The value. */
    private Integer value;

    /** attiva lo stato di reset */
    private boolean reset;

    /**
     * Instantiates a new match state.
     */
    public MatchState() {
    	// A new state starts with reset false, unlike a state passed through clear().
    	this(false);
    }

    /**
     * Clear.
     */
    public void clear() {
        // clear() marks the state as reset, then returns every field to its default. So a cleared
        // state differs from a freshly built one only in the reset flag.
        reset = true;
        country = null;
        troops = 0;
        targetCountry = null;
        sourceCountry = null;
        armies = 0;
        homeCountry = null;
        label = null;
        count = 0;
        colorA = null;
        colorB = null;
        // value is an Integer, so null here is distinct from 0.
        value = null;
    }

    /**
     * Gets the country.
     *
     * @return the country
     */
    public Country getCountry() {
        return country;
    }

    /**
     * Gets the troops.
     *
     * @return the troops
     */
    public int getTroops() {
        return troops;
    }

    /**
     * Gets the target country.
     *
     * @return the target country
     */
    public Country getTargetCountry() {
        return targetCountry;
    }

    /**
     * Gets the source country.
     *
     * @return the source country
     */
    public Country getSourceCountry() {
        return sourceCountry;
    }

    /**
     * Gets the armies.
     *
     * @return the armies
     */
    public int getArmies() {
        return armies;
    }

    /**
     * Gets the home country.
     *
     * @return the home country
     */
    public Country getHomeCountry() {
        return homeCountry;
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * Gets the color a.
     *
     * @return the color a
     */
    public TanksColor getColorA() {
        return colorA;
    }

    /**
     * Gets the color b.
     *
     * @return the color b
     */
    public TanksColor getColorB() {
        return colorB;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public Integer getValue() {
        // May return null. Unboxing the result into an int then throws NullPointerException.
        return value;
    }

    /**
     * Checks if is reset.
     *
     * @return true, if is reset
     */
    public boolean isReset() {
        return reset;
    }

    /**
     * Sets the country.
     *
     * @param country the new country
     */
    public void setCountry(final Country country) {
        this.country = country;
    }

    /**
     * Sets the troops.
     *
     * @param troops the new troops
     */
    public void setTroops(final int troops) {
        this.troops = troops;
    }

    /**
     * Sets the target country.
     *
     * @param targetCountry the new target country
     */
    public void setTargetCountry(final Country targetCountry) {
        this.targetCountry = targetCountry;
    }

    /**
     * Sets the source country.
     *
     * @param sourceCountry the new source country
     */
    public void setSourceCountry(final Country sourceCountry) {
        this.sourceCountry = sourceCountry;
    }

    /**
     * Sets the armies.
     *
     * @param armies the new armies
     */
    public void setArmies(final int armies) {
        this.armies = armies;
    }

    /**
     * Sets the home country.
     *
     * @param homeCountry the new home country
     */
    public void setHomeCountry(final Country homeCountry) {
        this.homeCountry = homeCountry;
    }

    /**
     * Sets the count.
     *
     * @param count the new count
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * Sets the color a.
     *
     * @param colorA the new color a
     */
    public void setColorA(final TanksColor colorA) {
        this.colorA = colorA;
    }

    /**
     * Sets the color b.
     *
     * @param colorB the new color b
     */
    public void setColorB(final TanksColor colorB) {
        this.colorB = colorB;
    }

    /**
     * Sets the value.
     *
     * @param value the new value
     */
    public void setValue(final Integer value) {
        this.value = value;
    }

    /**
     * Instantiates a new match state.
     * 
     * @param reset the reset
     * 
     */
    public MatchState(final boolean reset) {
        // Only reset is set here; all other fields keep Java defaults of null or 0.
        this.reset = reset;
    }
}
