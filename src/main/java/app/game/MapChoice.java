package app.game;

import com.zallalio.risik.connection.beans.enums.Maps;

import java.io.Serializable;

/**
 * Serializable pair of a Maps value and its display name.
 */
public class MapChoice implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The map. */
    private Maps map;

    /** The name. */
    private String name;

    /**
     * Gets the map.
     * 
     * @return the map
     * 
     */
    public Maps getMap() {
        return map;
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
     * Sets the map.
     * 
     * @param map the new map
     */
    public void setMap(Maps map) {
        this.map = map;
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
     * Returns the display name, which is null if it was never set.
     */
    @Override
    public String toString() {
        return name;
    }
}
