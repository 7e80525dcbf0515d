/*
 * Records the result of one attack roll: the dice values on each side and how many losses each
 * side takes. The dice lists have no setters, so callers fill them through the getters.
 */
package com.zallalio.risik.connection.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EsitoAttacco implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Integer> attackDice = null;

    private int attackLoses = 0x0;

    private List<Integer> defenseDice = null;

    private int defenseLoses = 0x0;

    public EsitoAttacco() {
        // The field initializers run first and set null; these lines then replace both lists, so a
        // new object never has a null dice list.
        attackDice = Collections.synchronizedList(new ArrayList<Integer>());
        defenseDice = Collections.synchronizedList(new ArrayList<Integer>());
    }

    @Override
    public EsitoAttacco clone() {
        EsitoAttacco esitoAttacco = new EsitoAttacco();
        if (attackDice != null) {
            synchronized (attackDice) {
                for (Integer i : attackDice) {
                    // Each value is unboxed and boxed again, so the copy's lists are separate
                    // lists holding equal values; a null element would throw NullPointerException
                    // here.
                    esitoAttacco.getAttackDice().add(Integer.valueOf(i.intValue()));
                }
            }
        }
        esitoAttacco.setAttackLoses(attackLoses);
        if (defenseDice != null) {
            synchronized (defenseDice) {
                for (Integer i : defenseDice) {
                    esitoAttacco.getDefenseDice().add(Integer.valueOf(i.intValue()));
                }
            }
        }
        esitoAttacco.setDefenseLoses(defenseLoses);
        return esitoAttacco;
    }

    public List getAttackDice() {
        return attackDice;
    }

    public int getAttackLoses() {
        return attackLoses;
    }

    public List getDefenseDice() {
        return defenseDice;
    }

    public int getDefenseLoses() {
        return defenseLoses;
    }

    public void setAttackLoses(int attackLoses) {
        this.attackLoses = attackLoses;
    }

    public void setDefenseLoses(int defenseLoses) {
        this.defenseLoses = defenseLoses;
    }
}
