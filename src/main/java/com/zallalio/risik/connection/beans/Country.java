/*
 * Models one map territory by its region, owning color, tank count and a reload value, plus a
 * drawing path that is not serialized. Equality and hashing rest on the region alone, ordering
 * rests on tank count, and getRegionName turns the region into a label through Android string
 * resources.
 */
package com.zallalio.risik.connection.beans;

import android.content.Context;

import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import svg.SvgElement;

import java.io.Serializable;

public class Country implements Serializable, Comparable<Country> {

    private static final long serialVersionUID = 1L;

    /**
     * A null country sorts first, then fewer tanks come before more; two countries of different
     * regions but equal tanks compare as 0, so a sorted set would keep only one of them.
     */
    public static int compareCountries(Country country1, Country country2) {
        if (country1 == country2)
            return 0x0;
        if (country1 == null)
            return -1;
        if (country2 == null)
            return 1;
        return Integer.compare(country1.getTanksNumber(), country2.getTanksNumber());
    }

    private Regions region;

    private int reload;

    /**
     * Dropped by serialization and not copied by clone, so a copy or a deserialized object needs
     * it set again through setSvgPath.
     */
    private transient SvgElement svgPath;

    private TanksColor tanksColor;

    private int tanksNumber;

    public Country() {}

    public Country(final Regions region) {
        this.region = region;
    }

    @Override
    public Country clone() {
        Country country = new Country();

        country.setRegion(region);

        country.setReload(reload);

        country.setTanksColor(tanksColor);

        country.setTanksNumber(tanksNumber);

        return country;
    }

    @Override
    public int compareTo(Country country) {
        return compareCountries(this, country);
    }

    public Regions getRegion() {
        return region;
    }

    public int getReload() {
        return reload;
    }

    @Override
    public boolean equals(Object object) {
        // The region alone decides equality, so the same territory with a different owner or tank
        // count is still equal.
        if (object instanceof Country) {
            final Country other = (Country) object;
            return region == other.getRegion();
        }
        return false;
    }

    public SvgElement getSvgPath() {
        return svgPath;
    }

    public TanksColor getTanksColor() {
        return tanksColor;
    }

    public int getTanksNumber() {
        return tanksNumber;
    }

    @Override
    public int hashCode() {
        return region == null ? 0 : region.hashCode();
    }

    public void setRegion(Regions region) {
        this.region = region;
    }

    public void setReload(int reload) {
        this.reload = reload;
    }

    public void setSvgPath(SvgElement svgPath) {
        this.svgPath = svgPath;
    }

    public void setTanksColor(TanksColor tanksColor) {
        this.tanksColor = tanksColor;
    }

    public void setTanksNumber(int tanksNumber) {
        this.tanksNumber = tanksNumber;
    }

    /**
     * The string resource name depends on region level: level 2 uses the region id, level 1 joins
     * map and region with an underscore (map "m" and region "r" give "m_r"), and any other level
     * uses the map alone. Line breaks in the found text become spaces; with no region,
     * Object.toString is returned.
     */
    public String getRegionName(Context context) {
        if (region != null) {
            if (region.getLevel() == 2)
                return context.getResources().getString(context.getResources().getIdentifier(region.getId(), "string", context.getPackageName())).replaceAll("\n", " ");
            else if (region.getLevel() == 1)
                return context.getResources().getString(context.getResources().getIdentifier(region.getMap() + "_" + region.getRegion(), "string", context.getPackageName())).replaceAll("\n", " ");
            else
                return context.getResources().getString(context.getResources().getIdentifier(region.getMap(), "string", context.getPackageName())).replaceAll("\n", " ");
        } else
            return super.toString();
    }
}
