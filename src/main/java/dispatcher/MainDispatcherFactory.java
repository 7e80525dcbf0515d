/*
 * Contract for a pluggable main-dispatcher provider. The loader picks the factory with the highest
 * load priority and passes it the full list of factories it found.
 */
package dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import coroutines.MainDispatcher;

public interface MainDispatcherFactory {
    String getName();
	
    MainDispatcher createDispatcher(List factories) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
    
    int getLoadPriority();
}
