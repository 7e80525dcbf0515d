/*
 * Represents a chat or global message with its text, a list of CodeResponse bodies, server and
 * client timestamps, an id, an author and the users who have read it. Identity is server time plus
 * id, and ordering adds the client time as a last tiebreak. Readers are added through addLettore,
 * which makes its check-then-add one locked step.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Messaggio implements Serializable, Comparable<Messaggio> {

    private static final long serialVersionUID = 1L;

    /**
     * A null message sorts first, then messages order by ascending dataServer, then idMessaggio,
     * then dataMessaggio; two messages equal by equals can still compare non-zero when only
     * dataMessaggio differs.
     */
    public static int compareMessaggi(Messaggio messaggio1, Messaggio messaggio2) {
        if (messaggio1 == messaggio2)
            return 0x0;
        if (messaggio1 == null)
            return -1;
        if (messaggio2 == null)
            return 1;
        int risultato = Long.compare(messaggio1.getDataServer(), messaggio2.getDataServer());
        if (risultato != 0x0)
            return risultato;
        risultato = Integer.compare(messaggio1.getIdMessaggio(), messaggio2.getIdMessaggio());
        if (risultato != 0x0)
            return risultato;
        risultato = Long.compare(messaggio1.getDataMessaggio(), messaggio2.getDataMessaggio());
        return risultato;
    }

    private boolean chat;

    private String corpoMessaggio;

    private List<CodeResponse> corpoMessaggioGlobal = Collections.synchronizedList(new ArrayList<CodeResponse>());

    private long dataMessaggio;

    private long dataServer;

    private int idMessaggio;

    private List<Utente> lettori = Collections.synchronizedList(new ArrayList<Utente>());

    /**
     * Only addLettore takes this lock; clone and getLettori do not, and each clone gets its own
     * new lock rather than sharing this one.
     */
    private final ReentrantReadWriteLock readersLock = new ReentrantReadWriteLock();

    private Utente utente;

    @Override
    public Messaggio clone() {
        // Every CodeResponse body, every reader and the author are cloned, so the copy shares no
        // mutable objects with this message.
        Messaggio messaggio = new Messaggio();
        messaggio.setChat(chat);
        messaggio.setCorpoMessaggio(corpoMessaggio);
        if (corpoMessaggioGlobal != null) {
            synchronized (corpoMessaggioGlobal) {
                for (CodeResponse codeResponse : corpoMessaggioGlobal) {
                    messaggio.getCorpoMessaggioGlobal().add(codeResponse.clone());
                }
            }
        }
        messaggio.setDataMessaggio(dataMessaggio);
        messaggio.setDataServer(dataServer);
        messaggio.setIdMessaggio(idMessaggio);
        if (lettori != null) {
            synchronized (lettori) {
                for (Utente lettore : lettori) {
                    messaggio.getLettori().add(lettore.clone());
                }
            }
        }
        if (utente != null) {
            messaggio.setUtente(utente.clone());
        }
        return messaggio;
    }

    @Override
    public int compareTo(Messaggio other) {
        return compareMessaggi(this, other);
    }

    public String getCorpoMessaggio() {
        return corpoMessaggio;
    }

    public List getCorpoMessaggioGlobal() {
        return corpoMessaggioGlobal;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Messaggio) {
            final Messaggio other = (Messaggio) object;
            return other.getDataServer() == getDataServer() && other.getIdMessaggio() == getIdMessaggio();
        }
        return false;
    }

    public long getDataMessaggio() {
        return dataMessaggio;
    }

    public long getDataServer() {
        return dataServer;
    }

    public int getIdMessaggio() {
        return idMessaggio;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit dataServer into 32 bits by XOR of its halves, so 1L << 32 folds to 1,
        // then mixes in the id; these are the fields equals uses, so equal messages hash alike.
        return 31 * (int) (dataServer ^ (dataServer >>> 32)) + idMessaggio;
    }

    public List getLettori() {
        return lettori;
    }

    public Utente getUtente() {
        return utente;
    }

    public boolean isChat() {
        return chat;
    }

    /**
     * The write lock makes contains and add one step against other addLettore calls, so two
     * threads adding the same reader cannot both pass the check, which the synchronized list alone
     * would not ensure across two calls. Duplicates are judged by Utente.equals.
     */
    public void addLettore(Utente lettore) {
        readersLock.writeLock().lock();
        try {
            if (!lettori.contains(lettore)) {
                lettori.add(lettore);
            }
        } finally {
            readersLock.writeLock().unlock();
        }
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setCorpoMessaggio(String corpoMessaggio) {
        this.corpoMessaggio = corpoMessaggio;
    }

    public void setDataMessaggio(long dataMessaggio) {
        this.dataMessaggio = dataMessaggio;
    }

    public void setDataServer(long dataServer) {
        this.dataServer = dataServer;
    }

    public void setIdMessaggio(int idMessaggio) {
        this.idMessaggio = idMessaggio;
    }

    public void setUtente(Utente utente) {
        this.utente = utente;
    }
}
