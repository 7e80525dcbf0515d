/*
 * Five result levels, from normal through warning and error to lost or won.
 */
package difficulty;

public enum Outcome {
    NORMAL,
    WARNING,
    ERROR,
    LOST,
    WON
}
