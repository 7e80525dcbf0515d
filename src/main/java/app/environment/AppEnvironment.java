/*
 * Holds one process-wide environment value, TEST or PROD, through static accessors.
 */
package app.environment;

/**
 * <p>Application environment holder.</p>
 */
public abstract class AppEnvironment {

    public enum Environment {
        TEST,
        PROD
    }

    /**
     * Stays null until setEnvironment is first called, so getEnvironment can return null before
     * then.
     */
    private static Environment environment;

    public static Environment getEnvironment() {
        return AppEnvironment.environment;
    }

    public static void setEnvironment(Environment environment) {
        AppEnvironment.environment = environment;
    }
}
