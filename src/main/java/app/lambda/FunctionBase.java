package app.lambda;

/**
 * Common supertype of the callback interfaces in app.functions.
 */
public interface FunctionBase {
}
