/*
 * Five game states, each paired with a fixed integer code from zero to four.
 */
package difficulty;

public enum GameState {
    NOT_STARTED(0),
    PAUSED(1),
    STARTED(2),
    STARTED_NOT_PLAYING(3),
    STARTED_PLAYING(4);

    private final int code;

    GameState(int code) {
        this.code = code;
    }
}
