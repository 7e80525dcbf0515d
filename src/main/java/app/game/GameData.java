package app.game;

import android.content.res.Resources;
import android.util.SparseArray;

import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import svg.SvgRenderer;

/**
 * Dati statici di una partita.
 * 
 */
public abstract class GameData {

	/**
	 * Shared static state for the whole process, keyed by Regions id and holding Country values.
	 */
	private static final Map countries = new HashMap();

    /** The region list. */
    private static final List regionList = new ArrayList();

    /** The primary color handlers. */
    private static final SparseArray primaryColorHandlers = new SparseArray();

    /** The secondary color handlers. */
    private static final SparseArray secondaryColorHandlers = new SparseArray();

    /** The tertiary color handlers. */
    private static final SparseArray tertiaryColorHandlers = new SparseArray();

    /** density */
    private static float density;

    private static boolean loaded;

    /** The region. */
    private static Regions region;

    private static SvgRenderer loadedConfig;

    /**
     * Register primary handler.
     * 
     * @param color the color
     * @param handler the handler
     * 
     */
    public static void registerPrimaryHandler(TanksColor color, SvgRenderer handler) {
        // Handlers are keyed by the color's ordinal, so reordering the TanksColor constants
        // changes the keys. Registering a color again replaces its earlier handler.
        primaryColorHandlers.put(color.ordinal(), handler);
    }

    /**
     * Register secondary handler.
     * 
     * @param color the color
     * @param handler the handler
     * 
     */
    public static void registerSecondaryHandler(TanksColor color, SvgRenderer handler) {
        secondaryColorHandlers.put(color.ordinal(), handler);
    }

    /**
     * Register tertiary handler.
     * 
     * @param color the color
     * @param handler the handler
     * 
     */
    public static void registerTertiaryHandler(TanksColor color, SvgRenderer handler) {
        tertiaryColorHandlers.put(color.ordinal(), handler);
    }

    /**
     * Resets tutti gli handlers.
     * 
     */
    public static void clearHandlers() {
        // After this, allHandlersRegistered is false until all three sets are filled again.
        primaryColorHandlers.clear();
        secondaryColorHandlers.clear();
        tertiaryColorHandlers.clear();
    }

    /**
     * Gets the country.
     * 
     * @param id l'identificativo del dominio
     * @return the country
     * 
     */
    public static Country getCountry(Regions id) {
        return (Country) countries.get(id);
    }

    /**
     * Gets the region list.
     * 
     * @return the region list
     * 
     */
    public static List<Regions> getRegionList() {
        return regionList;
    }

    /**
     * Gets the primary handler.
     * 
     * @param color the color
     * @return the primary handler
     * 
     */
    public static SvgRenderer getPrimaryHandler(TanksColor color) {
        // Returns null for a color that has no registered handler.
        return (SvgRenderer) primaryColorHandlers.get(color.ordinal());
    }

    /**
     * Gets the density.
     * 
     * @return the density
     * 
     */
    public static float getDensity() {
        return density;
    }

    /**
     * Gets the region.
     * 
     * @return the region
     * 
     */
    public static Regions getRegion() {
        return region;
    }

    /**
     * Gets the loadedConfig.
     * 
     * @return the loadedConfig
     * 
     */
    public static SvgRenderer getLoadedConfig() {
        return loadedConfig;
    }

    /**
     * Gets the secondary handler.
     * 
     * @param color the color
     * @return the secondary handler
     * 
     */
    public static SvgRenderer getSecondaryHandler(TanksColor color) {
        return (SvgRenderer) secondaryColorHandlers.get(color
                .ordinal());
    }

    /**
     * Gets the tertiary handler.
     * 
     * @param color the color
     * @return the tertiary handler
     * 
     */
    public static SvgRenderer getTertiaryHandler(TanksColor color) {
        return (SvgRenderer) tertiaryColorHandlers.get(color.ordinal());
    }

    /**
     * Verifica se tutti gli handlers sono settati.
     * 
     * @return true, if successful
     * 
     */
    public static boolean allHandlersRegistered() {
        // Only counts are compared. Since keys are TanksColor ordinals, a full count means every
        // color is present in each set; for example, six colors need six entries in each array.
        int size = TanksColor.values().length;
        return primaryColorHandlers.size() == size && secondaryColorHandlers.size() == size
                && tertiaryColorHandlers.size() == size;
    }

    /**
     * Checks if is loaded.
     * 
     * @return true, if is loaded
     * 
     */
    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Put country.
     * 
     * @param id l'identificativo del dominio
     * @param country the country
     * @return the country
     * 
     */
    public static Country putCountry(Regions id, Country country) {
        // Returns the country previously stored for this id, or null.
        return (Country) countries.put(id, country);
    }

    /**
     * Releases the loaded graphics and clears countries and regions.
     * 
     */
    private static void reset(final Resources res) {
        // loaded is cleared first, so isLoaded reports false while the data is torn down.
        loaded = false;

        if (loadedConfig != null) {
            loadedConfig.recycle();
        }

        // Each country's SVG path is released and dropped before the map is emptied.
        synchronized (countries) {
            for (final Country c : (Collection<Country>) countries.values()) {

                if (c.getSvgPath() != null) {
                    c.getSvgPath().release();
                    c.setSvgPath(null);
                }
            }
        }

        countries.clear();
        regionList.clear();

        // Density is re-read from resources on every region change.
        density = res.getDisplayMetrics().density;
    }

    /**
     * Resets le countries.
     * 
     */
    private static void resetCountries() {
        // Countries and their shapes are kept; only per-match data is reset: reload, tank color
        // and tank count.
        synchronized (countries) {
            for (final Country c : (Collection<Country>) countries.values()) {
                c.setReload(0);
                c.setTanksColor(null);
                c.setTanksNumber(0);
            }
        }
    }

    /**
     * Sets the loaded.
     * 
     * @param loaded the new loaded
     */
    public static void setLoaded(boolean loaded) {
        GameData.loaded = loaded;
    }

    /**
     * Sets the region.
     * 
     * @param region the new region
     */
    public static void setRegion(Resources res, Regions region) {
        // A different region rebuilds countries and the region list, while the same region only
        // resets per-match values. When it differs from the current region, region must be
        // non-null.
        if (getRegion() != region) {
            reset(res);
            // The region list is the region's children at level 2.
            List map = region.getChildrenAtLevel(2);
            regionList.addAll(map);
        } else {
            resetCountries();
        }
        GameData.region = region;
    }

    /**
     * Sets the loadedConfig.
     * 
     * @param loadedConfig the new loadedConfig
     */
    public static void setLoadedConfig(SvgRenderer loadedConfig) {
        GameData.loadedConfig = loadedConfig;
    }

    /**
     * Gets the countries.
     */
    public static Collection<Country> getCountries() {
    	// This is a live view of the map, so later puts and clears show through it.
    	return countries.values();
    }
}
