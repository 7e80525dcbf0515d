/*
 * Holds one attack order: the attacking Country, the defending Country and how many tanks to
 * commit, all serializable so it can be carried inside a FuocoResponse.
 */
package com.zallalio.risik.connection.beans;

import java.io.Serializable;

public class Attacco implements Serializable {

    private static final long serialVersionUID = 1L;

    private Country attack;

    private Country defense;

    private int tanksNumberToUse;

    @Override
    public Attacco clone() {
        Attacco attacco = new Attacco();
        if (attack != null) {
            attacco.setAttack(attack.clone());
        }
        if (defense != null) {
            attacco.setDefense(defense.clone());
        }
        attacco.setTanksNumberToUse(tanksNumberToUse);
        return attacco;
    }

    public Country getAttack() {
        return attack;
    }

    public Country getDefense() {
        return defense;
    }

    public int getTanksNumberToUse() {
        return tanksNumberToUse;
    }

    public void setAttack(Country attack) {
        this.attack = attack;
    }

    public void setDefense(Country defense) {
        this.defense = defense;
    }

    public void setTanksNumberToUse(int tanksNumberToUse) {
        this.tanksNumberToUse = tanksNumberToUse;
    }
}
