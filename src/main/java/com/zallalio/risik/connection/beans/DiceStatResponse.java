/*
 * Carries a list of DiceStat entries in a CodeResponse reply; clone gives the copy a fresh plain
 * ArrayList filled with clones of each entry, so no DiceStat is shared.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.List;

public class DiceStatResponse extends CodeResponse {

    private static final long serialVersionUID = 1L;

    private List<DiceStat> diceStats;

    @Override
    public DiceStatResponse clone() {
        DiceStatResponse diceStatResponse = (DiceStatResponse) super.cloneAs(getClass());
        // With a null list no list is set on the copy; the lock held during the loop is the list
        // object itself.
        if (diceStats != null) {
            diceStatResponse.setDiceStats(new ArrayList<DiceStat>());
            synchronized (diceStats) {
                for (DiceStat diceStat : diceStats) {
                    diceStatResponse.getDiceStats().add(diceStat.clone());
                }
            }
        }
        return diceStatResponse;
    }

    public List getDiceStats() {
        return diceStats;
    }

    public void setDiceStats(List diceStats) {
        this.diceStats = diceStats;
    }
}
