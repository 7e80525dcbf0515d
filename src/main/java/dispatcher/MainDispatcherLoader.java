/*
 * Finds and builds the main dispatcher once, during class initialisation. Factories come from
 * ServiceLoader, because FAST_SERVICE_LOADING is set to false. The factory with the highest load
 * priority builds the dispatcher from the full list. Having no factories, getting a null
 * dispatcher, or hitting any exception all end in a throw from MainDispatcherFailures, so the
 * class fails to initialise instead of holding a missing dispatcher.
 */
package dispatcher;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import coroutines.MainDispatcher;

public final class MainDispatcherLoader {
    private static final boolean FAST_SERVICE_LOADING;
    public static final MainDispatcherLoader INSTANCE;
    public static final MainDispatcher MAIN_DISPATCHER;

    private final MainDispatcher loadMainDispatcher() {
        MainDispatcher createMissingDispatcher;
        try {
            List factories;
            if (FAST_SERVICE_LOADING) {
                factories = FactoryLoader.INSTANCE.loadFactories();
            } else {
                factories = iteration.Sequences.toList(iteration.Sequences.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
            }
            Iterator it = factories.iterator();
            Object next;
            if (!it.hasNext()) {
                next = null;
            } else {
                next = it.next();
                if (it.hasNext()) {
                    int priority = ((MainDispatcherFactory) next).getLoadPriority();
                    while (true) {
                        Object next2 = it.next();
                        MainDispatcherFactory factory = (MainDispatcherFactory) next2;
                        int priority2 = factory.getLoadPriority();
                        // The strict less-than keeps the earliest factory on a tie: priorities 1,
                        // 3, 3 select the second factory.
                        if (priority < priority2) {
                            next = next2;
                            priority = priority2;
                        }

                        if (!it.hasNext()) {
                            break;
                        }
                    }
                }
            }
            MainDispatcherFactory factory3 = (MainDispatcherFactory) next;
            if (factory3 != null) {
                createMissingDispatcher = MainDispatcherFailures.tryCreateDispatcher(factory3, factories);
                if (createMissingDispatcher != null) {
                    return createMissingDispatcher;
                }
            }
            // Reached when there is no factory or the factory returned null. With debug off this
            // call throws, and the catch below receives that exception and rethrows it.
            createMissingDispatcher = MainDispatcherFailures.createFailedDispatcher(null, null);
        } catch (Throwable th) {
            createMissingDispatcher = MainDispatcherFailures.createFailedDispatcher(th, null);
        }
        return createMissingDispatcher;
    }
    
    static {
    	FAST_SERVICE_LOADING = false;
    	INSTANCE = new MainDispatcherLoader();
        SystemProperties.getBoolean("kotlinx.coroutines.fast.service.loader", true);
        // Runs only after FAST_SERVICE_LOADING and INSTANCE are assigned, since loading reads that
        // flag and is called through INSTANCE.
        MAIN_DISPATCHER = INSTANCE.loadMainDispatcher();
	}

	private MainDispatcherLoader() {
	}
}
