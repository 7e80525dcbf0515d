/*
 * Adds a bonus tank count to a WsResponse reply; clone takes the parent's cloneAs copy, made for
 * the runtime class, and then copies this count onto it.
 */
package com.zallalio.risik.connection.beans;

public class CampoBattagliaResponse extends WsResponse {

    private static final long serialVersionUID = 1L;

    private int carrarmatiBonus;

    @Override
    public CampoBattagliaResponse clone() {
        CampoBattagliaResponse campoBattagliaResponse = (CampoBattagliaResponse) super.cloneAs(getClass());
        campoBattagliaResponse.setCarrarmatiBonus(carrarmatiBonus);
        return campoBattagliaResponse;
    }

    public int getCarrarmatiBonus() {
        return carrarmatiBonus;
    }

    public void setCarrarmatiBonus(int carrarmatiBonus) {
        this.carrarmatiBonus = carrarmatiBonus;
    }
}
