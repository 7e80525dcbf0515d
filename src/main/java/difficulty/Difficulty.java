/*
 * Four difficulty levels as a plain enum with no fields or behavior.
 */
package difficulty;

public enum Difficulty {
    EASY,
    MEDIUM,
    REALISTIC,
    OPTIMIZED
}
