/*
 * Turns a failure to build the main dispatcher into an exception. Because DEBUG_ENABLED is fixed
 * at false, a given cause is rethrown unchanged, and a missing cause raises IllegalStateException.
 */
package dispatcher;

import java.util.List;

import coroutines.MainDispatcher;

public abstract class MainDispatcherFailures {
	private static final boolean DEBUG_ENABLED;    
    
    static {
    	DEBUG_ENABLED = false;
    }

	static final FailedMainDispatcher createFailedDispatcher(Throwable cause, String errorHint) {
        if (DEBUG_ENABLED) {
            return new FailedMainDispatcher(cause, errorHint);
        } else if (cause != null) {
            throw sneakyThrow(cause);
        } else {
        	missingMainDispatcher();
        	// Never reached, since missingMainDispatcher always throws; this throw lets the method
        	// compile without a return value.
        	throw new errors.UnreachableCodeException();
        }
    }
	

    public static final boolean isFailedDispatcher(MainDispatcher dispatcher) {
        return dispatcher.immediate() instanceof FailedMainDispatcher;
    }

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    public static final MainDispatcher tryCreateDispatcher(MainDispatcherFactory factory, List list) {
        try {
            return factory.createDispatcher(list);
        } catch (Throwable th) {
            // Any throwable from the factory, checked or not, is routed through
            // createFailedDispatcher, so with debug off it propagates to the caller.
            return createFailedDispatcher(th, factory.getName());
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions escape without being declared.
        // The RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
