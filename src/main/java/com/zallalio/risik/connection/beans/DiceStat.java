/*
 * Keeps per-color counts in a ragged table of 9 int rows and sums a row on request; clone
 * deep-copies the table so the copy's cells are independent.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;

public class DiceStat implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Row lengths are fixed by the constructor: row 0 has 4 cells, rows 1, 3 and 8 have 3, and the
     * other five rows have 2.
     */
    private int[][] attackLost = new int[9][];

    private TanksColor tanksColor;

    public DiceStat() {
        for (int i = 0; i < attackLost.length; i++) {
            switch (i) {
                case 0:
                    attackLost[i] = new int[4];
                    break;
                case 1:
                case 3:
                case 8:
                    attackLost[i] = new int[3];
                    break;
                default:
                    attackLost[i] = new int[2];
                    break;
            }
        }
    }

    @Override
    public DiceStat clone() {
        DiceStat diceStat = new DiceStat();
        // Each row array is copied too, so writing a cell in the copy leaves the original alone.
        if (attackLost != null) {
            // The rows the constructor just built are discarded here and replaced by copies of
            // this object's rows.
            diceStat.attackLost = attackLost.clone();
            for (int i = 0; i < attackLost.length; i++) {
                diceStat.attackLost[i] = attackLost[i] == null ? null : attackLost[i].clone();
            }
        }
        diceStat.tanksColor = tanksColor;
        return diceStat;
    }

    public int[][] getAttackLost() {
        return attackLost;
    }

    public TanksColor getTanksColor() {
        return tanksColor;
    }

    /**
     * A row index below 0 or at 9 and above gives 0 rather than throwing; otherwise the row's
     * cells are added, so row 1 holding {2, 0, 1} sums to 3.
     */
    public int getAttackLostSum(int attackDice) {
        if (attackDice < 0x0 || attackDice >= attackLost.length) {
            return 0x0;
        }
        int sum = 0x0;
        for (int i = 0x0; i < attackLost[attackDice].length; i++) {
            sum = sum + attackLost[attackDice][i];
        }
        return sum;
    }

    public void setTanksColor(TanksColor tanksColor) {
        this.tanksColor = tanksColor;
    }
}
