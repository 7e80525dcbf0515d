/*
 * Describes one game objective: its kind (obiettivo) plus the parameters that kind uses, such as a
 * territory count, a minimum army count per territory, a TanksColor to destroy, or lists of
 * regions. clone copies every field into a fresh instance, equals and hashCode look only at the
 * kind, and describe turns the objective into display text from Android string resources looked up
 * by name. The three region lists are synchronized lists with no setters, so callers change them
 * through the getters.
 */
package com.zallalio.risik.connection.beans;

import android.content.Context;

import com.zallalio.risik.connection.beans.enums.Objectives;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Objective implements Serializable {
	// Constants, enumerations
    private static final long serialVersionUID = 1L;

    // Internal properties
    private TanksColor armateDaDistruggere = null;
    private List<Regions> continentiASceltaDaConquistare = Collections.synchronizedList(new ArrayList<Regions>());
    private List<Regions> continentiDaConquistare = Collections.synchronizedList(new ArrayList<Regions>());
    private int numeroDiArmatePerTerritorio;
    private int numeroDiTerritoriDaConquistare;
    private Objectives obiettivo;
    private List<Regions> territoriDaConquistare = Collections.synchronizedList(new ArrayList<Regions>());

    // Utility methods
    /** Cloning method */
    @Override
    public Objective clone() {
        Objective      objective;

        objective = new Objective();
        objective.setArmateDaDistruggere(this.armateDaDistruggere);
        // The new instance already has its own empty synchronized lists from the field
        // initializers, so elements are appended and the Regions values are shared. The source
        // lock is held because iterating a synchronized list needs it.
        if (continentiASceltaDaConquistare != null) {
            synchronized (continentiASceltaDaConquistare) {
                objective.getContinentiASceltaDaConquistare().addAll(this.continentiASceltaDaConquistare);
            }
        }
        if (continentiDaConquistare != null) {
            synchronized (continentiDaConquistare) {
                objective.getContinentiDaConquistare().addAll(continentiDaConquistare);
            }
        }
        objective.setNumeroDiArmatePerTerritorio(this.numeroDiArmatePerTerritorio);
        objective.setNumeroDiTerritoriDaConquistare(this.numeroDiTerritoriDaConquistare);
        objective.setObiettivo(this.obiettivo);
        if (territoriDaConquistare != null) {
            synchronized (territoriDaConquistare) {
                objective.getTerritoriDaConquistare().addAll(territoriDaConquistare);
            }
        }

        return objective;
    }

    /** Attribute "equals" method */
    @Override
    public boolean equals(Object obj) {
        boolean        same;

        same = false;
        // Only the kind is compared, so two objectives of the same kind with different counts or
        // regions are equal. hashCode follows the same rule and returns 0 for a null kind, so
        // objectives with no kind are equal to each other.
        if (obj instanceof Objective) {
            same = obiettivo==((Objective)obj).getObiettivo();
        }

        return same;
    }

    /** Hash Code method */
    @Override
    public int hashCode() {
        return obiettivo!=null?obiettivo.hashCode():0;
    }

    // Getter methods
    public TanksColor getArmateDaDistruggere() {
        return armateDaDistruggere;
    }

    public List getContinentiASceltaDaConquistare() {
        return continentiASceltaDaConquistare;
    }

    public List getContinentiDaConquistare() {
        return continentiDaConquistare;
    }

    public int getNumeroDiArmatePerTerritorio() {
        return numeroDiArmatePerTerritorio;
    }

    public int getNumeroDiTerritoriDaConquistare() {
        return numeroDiTerritoriDaConquistare;
    }

    public Objectives getObiettivo() {
        return obiettivo;
    }

    public List getTerritoriDaConquistare() {
        return territoriDaConquistare;
    }

    // Setter methods
    public void setArmateDaDistruggere(TanksColor armateDaDistruggere) {
        this.armateDaDistruggere = armateDaDistruggere;
    }

    public void setNumeroDiArmatePerTerritorio(int numeroDiArmatePerTerritorio) {
        this.numeroDiArmatePerTerritorio = numeroDiArmatePerTerritorio;
    }

    public void setNumeroDiTerritoriDaConquistare(int numeroDiTerritoriDaConquistare) {
        this.numeroDiTerritoriDaConquistare = numeroDiTerritoriDaConquistare;
    }

    public void setObiettivo(Objectives obiettivo) {
        this.obiettivo = obiettivo;
    }

 // Utility methods
    
    public String describe(Context context) {
    	Object[]      values;
    	String        name;
    	StringBuilder regions;
    	
    	if(obiettivo!=null) {
    		// The switch picks the format arguments for the string resource whose name is the
    		// kind's constant name; the tournament case builds its text itself and returns early.
    		switch(obiettivo) {
    		case OBJECTIVE_X_TERRITORI:
    			values = new Object[] {numeroDiTerritoriDaConquistare};
    			break;
    		case OBJECTIVE_DISTRUGGERE_ARMATA:
    			name = armateDaDistruggere.name();
    			// The color text comes from a resource named form_main_obj_ followed by the color
    			// constant's name, and it is passed with the territory count as format arguments;
    			// this case needs armateDaDistruggere to be set.
    			values = new Object[] { context.getResources().getString(context.getResources().getIdentifier("form_main_obj_"+name, "string", context.getPackageName())), numeroDiTerritoriDaConquistare };
    			break;
    		case OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE:
    			values = new Object[] { numeroDiTerritoriDaConquistare, numeroDiArmatePerTerritorio };
    			break;
    		case OBJECTIVE_TORNEO:
    			regions = new StringBuilder();
    			// Each region's display name is appended with a trailing comma and space: for
    			// regions A and B the builder holds "A, B, " and the trim below leaves "A, B". An
    			// empty list gives an empty string.
    			for(Regions r : territoriDaConquistare) {
    				regions.append(new Country(r).getRegionName(context));
    				regions.append(", ");
    			}
    			if(regions.length()>0) {
    				regions.setLength(regions.length()-2);
    			}
    			return regions.toString();
    		default:
    			values = new Object[0];
    			break;
    		}
    		// values fill the format specifiers of the resource text; the default case passes
    		// none.
    		return context.getResources().getString(context.getResources().getIdentifier(obiettivo.name(), "string", context.getPackageName()), values);
    	}
    	// With no kind set, Object's default text (class name and hash) is returned.
    	return super.toString();
    }
}
