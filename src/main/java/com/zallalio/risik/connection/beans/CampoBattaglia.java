/*
 * Holds one participant's battlefield state: their user, objective, owned countries and cards,
 * bonus tank count and a set of turn flags, plus an open map of extra values read back with typed
 * defaults. The lists and map are synchronized wrappers, which protect single calls, while whole
 * loops over them must lock the collection, as clone does. isEliminated derives elimination from
 * the countries list together with eliminatoDa.
 */
package com.zallalio.risik.connection.beans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.StringUtils;

public class CampoBattaglia implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean attaccoSferrato;

    private boolean attivo;

    /**
     * Handed out raw by getCards, so callers add and remove on it directly; iterating it without
     * synchronizing on the list can throw ConcurrentModificationException if another thread
     * changes it meanwhile.
     */
    private List<Card> cards = Collections.synchronizedList(new ArrayList<Card>());

    private int carrarmatiBonus;

    private List<Country> countries = Collections.synchronizedList(new ArrayList<Country>());

    /**
     * Keeps its empty default until set; isEliminated needs it non-empty, so emptying the
     * countries list alone does not mark elimination.
     */
    private String eliminatoDa = "";

    private Map<String, Object> extras = Collections.synchronizedMap(new HashMap<String, Object>());

    private boolean giocoIniziato;

    private boolean logout;

    private int numeroTurnoBonusPresi;

    private Objective obiettivo;

    private boolean territorioConquistato;

    private Utente utente;

    private boolean vincitore;

    @Override
    public CampoBattaglia clone() {
        // Cards, countries, objective and user are cloned one by one into the new object's own
        // collections and fields; the flags and counters are plain values copied as they are.
        CampoBattaglia campoBattaglia = new CampoBattaglia();
        campoBattaglia.setAttaccoSferrato(attaccoSferrato);
        campoBattaglia.setAttivo(attivo);
        if (cards != null) {
            // Holding the list's own lock for the whole loop stops other threads from changing it
            // mid-iteration, which the synchronized wrapper alone covers only for single calls.
            synchronized (cards) {
                for (Card card : cards) {
                    campoBattaglia.getCards().add(card.clone());
                }
            }
        }
        campoBattaglia.setCarrarmatiBonus(carrarmatiBonus);
        if (countries != null) {
            synchronized (countries) {
                for (Country country : countries) {
                    campoBattaglia.getCountries().add(country.clone());
                }
            }
        }
        campoBattaglia.setEliminatoDa(eliminatoDa);
        if (extras != null) {
            synchronized (extras) {
                // putAll copies references only, so a mutable extra value ends up shared by both
                // copies.
                campoBattaglia.extras.putAll(extras);
            }
        }
        campoBattaglia.setGiocoIniziato(giocoIniziato);
        campoBattaglia.setLogout(logout);
        campoBattaglia.setNumeroTurnoBonusPresi(numeroTurnoBonusPresi);
        if (obiettivo != null) {
            campoBattaglia.setObiettivo(obiettivo.clone());
        }
        campoBattaglia.setTerritorioConquistato(territorioConquistato);
        if (utente != null) {
            campoBattaglia.setUtente(utente.clone());
        }
        campoBattaglia.setVincitore(vincitore);
        return campoBattaglia;
    }

    /**
     * A stored value is cast to clazz, which throws ClassCastException on a type mismatch and
     * passes a stored null through as null. For an absent key a zero of the asked boxed type comes
     * back, so getExtra(Integer.class, "x") gives 0 and Boolean.class gives FALSE; any other
     * class, such as String, gets null.
     */
    public Object getExtra(Class clazz, String key) {
        if (extras.containsKey(key)) {
            return clazz.cast(extras.get(key));
        } else {
            if (clazz == Boolean.class) {
                return clazz.cast(Boolean.FALSE);
            } else if (clazz == Byte.class) {
                return clazz.cast((byte) 0);
            } else if (clazz == Short.class) {
                return clazz.cast((short) 0);
            } else if (clazz == Integer.class) {
                return clazz.cast(0);
            } else if (clazz == Long.class) {
                return clazz.cast(0L);
            } else if (clazz == Float.class) {
                return clazz.cast(0.0F);
            } else if (clazz == Double.class) {
                return clazz.cast(0.0);
            } else if (clazz == BigDecimal.class) {
                return clazz.cast(BigDecimal.ZERO);
            }
        }
        return null;
    }

    public List getCards() {
        return cards;
    }

    public int getCarrarmatiBonus() {
        return carrarmatiBonus;
    }

    public List getCountries() {
        return countries;
    }

    public String getEliminatoDa() {
        return eliminatoDa;
    }

    public int getNumeroTurnoBonusPresi() {
        return numeroTurnoBonusPresi;
    }

    public Objective getObiettivo() {
        return obiettivo;
    }

    public Utente getUtente() {
        return utente;
    }

    public boolean isAttaccoSferrato() {
        return attaccoSferrato;
    }

    public boolean isAttivo() {
        return attivo;
    }

    /**
     * True only when no countries remain and eliminatoDa holds a name: zero countries with an
     * empty eliminatoDa still counts as not eliminated.
     */
    public boolean isEliminated() {
        return countries.size() == 0x0 && !StringUtils.isEmpty(eliminatoDa);
    }

    public boolean isGiocoIniziato() {
        return giocoIniziato;
    }

    public boolean isLogout() {
        return logout;
    }

    public boolean isTerritorioConquistato() {
        return territorioConquistato;
    }

    public boolean isVincitore() {
        return vincitore;
    }

    /**
     * Overwrites any earlier value under the same key; the map is synchronized, so this single put
     * needs no outer lock.
     */
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void setAttaccoSferrato(boolean attaccoSferrato) {
        this.attaccoSferrato = attaccoSferrato;
    }

    public void setAttivo(boolean attivo) {
        this.attivo = attivo;
    }

    public void setCarrarmatiBonus(int carrarmatiBonus) {
        this.carrarmatiBonus = carrarmatiBonus;
    }

    public void setEliminatoDa(String eliminatoDa) {
        this.eliminatoDa = eliminatoDa;
    }

    public void setGiocoIniziato(boolean giocoIniziato) {
        this.giocoIniziato = giocoIniziato;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public void setNumeroTurnoBonusPresi(int numeroTurnoBonusPresi) {
        this.numeroTurnoBonusPresi = numeroTurnoBonusPresi;
    }

    public void setObiettivo(Objective obiettivo) {
        this.obiettivo = obiettivo;
    }

    public void setTerritorioConquistato(boolean territorioConquistato) {
        this.territorioConquistato = territorioConquistato;
    }

    public void setUtente(Utente utente) {
        this.utente = utente;
    }

    public void setVincitore(boolean vincitore) {
        this.vincitore = vincitore;
    }
}
