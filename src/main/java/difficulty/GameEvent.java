/*
 * Six session and game event constants, a plain enum carrying no data.
 */
package difficulty;

public enum GameEvent {
    LOGIN,
    POSIZIONA_CARRARMATI,
    GIOCO_INIZIATO,
    GIOCATORE_ELIMINATO,
    GIOCO_TERMINATO,
    SESSIONE_RIMOSSA
}
