/*
 * Carries a game-state reply: the territories that changed, the users in the game, the battlefield
 * and the session, on top of the response code held by CodeResponse. clone builds a deep copy, so
 * the caller can keep or alter the snapshot without touching this one.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.List;

public class StatoUtentiResponse extends CodeResponse {

    private static final long serialVersionUID = 1L;

    private List<Country> territoriModificati;
    private List<Utente> utentiInGioco;
    private CampoBattaglia campoBattaglia;
    private Sessione sessione;

    @Override
    public StatoUtentiResponse clone() {
        // The base class builds the copy of the shared response fields. The fields below are then
        // replaced by independent copies instead of shared references.
        StatoUtentiResponse stato = (StatoUtentiResponse) super.cloneAs(this.getClass());

        if (campoBattaglia != null) {
            stato.campoBattaglia = campoBattaglia.clone();
        }
        if (sessione != null) {
            stato.sessione = sessione.clone();
        }
        if (territoriModificati != null) {
            stato.territoriModificati = new ArrayList<Country>();
            // Iteration holds the list's own monitor, which is the lock a
            // Collections.synchronizedList wrapper uses, so writers going through such a wrapper
            // cannot change the list mid-copy; the copy itself is a plain ArrayList.
            synchronized (territoriModificati) {
                for (Country country : territoriModificati) {
                    stato.territoriModificati.add(country.clone());
                }// end for
            }
        }
        if (utentiInGioco != null) {
            stato.utentiInGioco = new ArrayList<Utente>();
            synchronized (utentiInGioco) {
                for (Utente utente : utentiInGioco) {
                    stato.utentiInGioco.add(utente.clone());
                }// end for
            }
        }

        return stato;
    }

    public CampoBattaglia getCampoBattaglia() {
        return campoBattaglia;
    }

    public Sessione getSessione() {
        return sessione;
    }

    public List getTerritoriModificati() {
        return territoriModificati;
    }

    public List getUtentiInGioco() {
        return utentiInGioco;
    }

    public void setCampoBattaglia(CampoBattaglia campoBattaglia) {
        this.campoBattaglia = campoBattaglia;
    }

    public void setSessione(Sessione sessione) {
        this.sessione = sessione;
    }

    public void setTerritoriModificati(List territoriModificati) {
        this.territoriModificati = territoriModificati;
    }

    public void setUtentiInGioco(List utentiInGioco) {
        this.utentiInGioco = utentiInGioco;
    }

}
