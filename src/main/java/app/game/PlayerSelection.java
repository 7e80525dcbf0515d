package app.game;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import difficulty.Outcome;

/**
 * Nothing is set at construction, so every getter returns null until its setter is called.
 */
public class PlayerSelection {

    /** The player. */
    private Outcome player;

    /** The name. */
    private String name;

    /** The color. */
    private TanksColor color;

    /** The description. */
    private String description;

    /**
     * Gets the player.
     * 
     * @return the player
     * 
     */
    public Outcome getPlayer() {
        return player;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the color.
     * 
     * @return the color
     * 
     */
    public TanksColor getColor() {
        return color;
    }

    /**
     * Gets the description.
     *
     * @return the description
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the player.
     * 
     * @param player the new player
     */
    public void setPlayer(Outcome player) {
        this.player = player;
    }

    /**
     * Sets the name.
     * 
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the color.
     * 
     * @param color the new color
     */
    public void setColor(TanksColor color) {
        this.color = color;
    }

    /**
     * Sets the description.
     * 
     * @param description the description text
     * 
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
