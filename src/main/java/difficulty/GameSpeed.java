/*
 * Three game speed levels declared as a plain enum with no behavior.
 */
package difficulty;

public enum GameSpeed {
    NORMAL,
    SPEED,
    SPEEDEST
}
