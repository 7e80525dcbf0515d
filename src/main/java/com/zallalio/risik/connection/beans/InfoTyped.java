/*
 * Wraps one value, whether a Country, a list of countries, a map, a region, a color or any other
 * object as text, in the field matching its kind, leaving the others null. Which field is filled
 * depends on the constructor Java picks from the argument's static type. The setters are private
 * and only clone uses them.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoTyped implements Serializable {

    private static final long serialVersionUID = 1L;

    private Country infoCountry;

    private List<Country> infoCountryList;

    private Maps infoMaps;

    private Regions infoRegions;

    private String infoString;

    private TanksColor infoTanksColor;

    public InfoTyped() {

    }

    @Override
    public InfoTyped clone() {
        InfoTyped infoTyped = new InfoTyped();
        // The single country and each list entry are cloned; enums and the String are immutable
        // and copied by reference, and the list copy is a plain ArrayList, not synchronized.
        if (infoCountry != null) {
            infoTyped.setInfoCountry(infoCountry.clone());
        }
        if (infoCountryList != null) {
            infoTyped.setInfoCountryList(new ArrayList<Country>());
            synchronized (infoCountryList) {
                for (Country country : infoCountryList) {
                    infoTyped.getInfoCountryList().add(country.clone());
                }
            }
        }
        infoTyped.setInfoMaps(infoMaps);
        infoTyped.setInfoRegions(infoRegions);
        infoTyped.setInfoString(infoString);
        infoTyped.setInfoTanksColor(infoTanksColor);
        return infoTyped;
    }

    public Country getInfoCountry() {
        return infoCountry;
    }

    public List getInfoCountryList() {
        return infoCountryList;
    }

    public Maps getInfoMaps() {
        return infoMaps;
    }

    public Regions getInfoRegions() {
        return infoRegions;
    }

    public String getInfoString() {
        return infoString;
    }

    public TanksColor getInfoTanksColor() {
        return infoTanksColor;
    }

    private void setInfoCountry(Country infoCountry) {
        this.infoCountry = infoCountry;
    }

    private void setInfoCountryList(List<Country> infoCountryList) {
        this.infoCountryList = infoCountryList;
    }

    private void setInfoMaps(Maps infoMaps) {
        this.infoMaps = infoMaps;
    }

    private void setInfoRegions(Regions infoRegions) {
        this.infoRegions = infoRegions;
    }

    private void setInfoString(String infoString) {
        this.infoString = infoString;
    }

    private void setInfoTanksColor(TanksColor infoTanksColor) {
        this.infoTanksColor = infoTanksColor;
    }

    public InfoTyped(final Country info) {
        this.infoCountry = info;
    }

    /**
     * Elements must be Country objects, since clone reads each one as a Country.
     */
    public InfoTyped(final java.util.List info) {
        this.infoCountryList = info;
    }

    public InfoTyped(final Maps info) {
        this.infoMaps = info;
    }

    /**
     * Catch-all for any other static type, including String: the value is stored as its toString
     * text, and null becomes "". A literal null argument never reaches here, because several more
     * specific overloads match and the compiler reports the call ambiguous; only a null in an
     * Object-typed variable does, and a Country held in an Object variable also lands here as
     * text.
     */
    public InfoTyped(final Object info) {
        if (info == null) {
            infoString = "";
        } else {
            infoString = info.toString();
        }
    }

    public InfoTyped(final Regions info) {
        this.infoRegions = info;
    }

    public InfoTyped(final TanksColor tanksColor) {
        this.infoTanksColor = tanksColor;
    }
}
