package app.game;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;

/**
 * The Class NamedColor.
 * 
 */
public class NamedColor implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The name. */
	private String name;

	/** The color. */
	private TanksColor color;

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 * 
	 */
	public String getName() {
		// Until set, name is null and toString returns null.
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
	 * Returns the display name rather than the color.
	 */
	@Override
	public String toString() {
		return name;
	}
}
