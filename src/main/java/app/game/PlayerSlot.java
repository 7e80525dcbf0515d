package app.game;

import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;

/**
 * Until its setters are called, profile and color are null and ready is false.
 */
public class PlayerSlot {

    /** The profile. */
    private Profile profile;

    /** The color. */
    private TanksColor color;

    /** The ready. */
    private boolean ready;

    /**
     * Gets the profile.
     * 
     * @return the profile
     * 
     */
    public Profile getProfile() {
        return profile;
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
     * Checks if is ready.
     * 
     * @return true, if is ready
     * 
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Sets the profile.
     * 
     * @param profile the new profile
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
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
     * Sets the ready.
     * 
     * @param ready the new ready
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
