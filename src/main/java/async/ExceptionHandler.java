package async;

import java.lang.reflect.InvocationTargetException;

import execution.ExecutionContext;

/**
 * Handles an exception no code caught while work ran in a context.
 */
public interface ExceptionHandler {

    /** The key handlers are registered under. */
    ExecutionContext.Key KEY = new ExecutionContext.Key() {
    };

    void handleException(ExecutionContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;
}
