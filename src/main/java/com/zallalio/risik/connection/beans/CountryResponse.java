/*
 * Carries a list of countries in a CodeResponse reply; clone starts from the parent's cloneAs copy
 * and appends a clone of each country to the copy's list, holding this list's lock while it walks
 * it.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryResponse extends CodeResponse {

    private static final long serialVersionUID = 1L;

    private List<Country> countries = Collections.synchronizedList(new ArrayList<Country>());

    @Override
    public CountryResponse clone() {
        CountryResponse countryResponse = (CountryResponse) super.cloneAs(getClass());
        if (countries != null) {
            synchronized (countries) {
                for (Country country : countries) {
                    countryResponse.getCountries().add(country.clone());
                }
            }
        }
        return countryResponse;
    }

    public List getCountries() {
        return countries;
    }

    /**
     * Replaces the list outright, so a list set here need not be synchronized, and clone then
     * locks only on that list object.
     */
    public void setCountries(List countries) {
        this.countries = countries;
    }
}
