/*
 * Callback base with one method that receives an untyped result.
 */
package app.core;

/**
 * Result handler
 *
 */
public abstract class ResultHandler {
    public abstract void handle(Object result);
}
