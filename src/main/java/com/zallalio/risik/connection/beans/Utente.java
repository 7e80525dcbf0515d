/*
 * Describes a user taking part in a game: tank colour, whether a computer, entry time, profile,
 * session and token. Identity rests on getId, which derives the id from the profile's Android id
 * and stores it back, so equals and hashCode stay in step with it. Ordering is by profile, through
 * compareProfiles, with null ranked lowest.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;

import java.io.Serializable;
import java.util.Locale;

import comparison.ProfileComparator;

import app.core.StringUtils;

public class Utente implements Serializable, Comparable<Utente> {

    private static final long serialVersionUID = 1L;

    private TanksColor colore;
    private boolean computer;
    private long dataIngresso;
    private Profile profile;
    private String id;
    private boolean resume;
    private Sessione sessione;
    private String token;

    /**
     * Static, so it can also rank a null user: equal references give 0, a null user comes before
     * any non-null one, and otherwise the profiles decide through ProfileComparator.
     */
    public static int compareProfiles(Utente utente1, Utente utente2) {
        // null deve SEMPRE essere il piu piccolo:
        if (utente1 == utente2) {
            return 0;
        } else if (utente1 == null) {
            return -1;
        } else if (utente2 == null) {
            return 1;
        } else {
            final Profile p1 = utente1.getProfile();
            final Profile p2 = utente2.getProfile();
            return ProfileComparator.compare(p1, p2);
        }// end if
    }// end compareProfiles

    @Override
    public Utente clone() {
        Utente userCopy = new Utente();

        userCopy.colore = this.colore;
        userCopy.computer = this.computer;
        userCopy.dataIngresso = this.dataIngresso;
        userCopy.id = this.id;
        if (profile != null) {
            userCopy.profile = profile.clone();
        }

        userCopy.resume = this.resume;
        if (sessione != null) {
            userCopy.sessione = this.sessione.clone();
        }
        userCopy.token = this.token;

        return userCopy;
    }

    @Override
    public int compareTo(Utente utente2) {
        return compareProfiles(this, utente2);
    }

    public TanksColor getColore() {
        return colore;
    }

    public long getDataIngresso() {
        return dataIngresso;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Utente) {
            Utente c = (Utente) obj;
            // Compares the normalised ids, so users whose Android ids differ only in letter case
            // are equal; calling getId also rewrites both stored ids.
            return c.getId().equals(getId());
        }

        return false;
    }

    public String getId() {
        // l'id viene allineato a quello del profilo, in maiuscolo
        if (profile != null && !StringUtils.isEmpty(profile.getIdAndroid())) {
            // Whenever the stored id differs from the Android id or matches it ignoring case, it
            // is replaced by the upper-cased Android id; Locale.US keeps the casing independent of
            // the device language. Example: Android id ab-12 gives id AB-12.
            if (StringUtils.notEquals(id, profile.getIdAndroid()) ||
                    id.equalsIgnoreCase(profile.getIdAndroid()))
                id = profile.getIdAndroid().toUpperCase(Locale.US);
        } else {
            // Without a profile, or with an empty Android id, the id is reset to a fixed constant,
            // so all such users compare equal.
            id = "00000000-0000-0000-0000-000000000000";
        }// end if-else

        return id;
    }

    public Profile getProfile() {
        return profile;
    }

    public Sessione getSessione() {
        return sessione;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public boolean isComputer() {
        return computer;
    }

    public boolean isResume() {
        return resume;
    }

    public void setColore(TanksColor colore) {
        this.colore = colore;
    }

    public void setComputer(boolean computer) {
        this.computer = computer;
    }

    public void setDataIngresso(long dataIngresso) {
        this.dataIngresso = dataIngresso;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public void setSessione(Sessione sessione) {
        this.sessione = sessione;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
