package app.crash;

import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import async.ExceptionHandler;

import execution.ExecutionContext;
import execution.ContextElement;

/**
 * Gestore che chiama il preHandler di versioni API 26+ ma inferiori a 28,
 * se disponibile tramite reflection.
 * <p>
 * Cerca il metodo statico getUncaughtExceptionPreHandler di Thread e lo invoca
 * nel caso di eccezioni non gestite.
 */
public final class UncaughtPreHandler extends ContextElement implements ExceptionHandler {

    /**
     * Holding this means not looked up yet, null means looked up and absent, and a Method means
     * found. Volatile so other threads see the result; a race only repeats the lookup.
     */
    private volatile Object _preHandler = this;

    /**
     * Registered under ExceptionHandler.KEY.
     */
    public UncaughtPreHandler() { super(ExceptionHandler.KEY); }

    /**
     * Cerca (una sola volta) il metodo statico Thread.getUncaughtExceptionPreHandler().
     * <p>
     * Se trovato, pubblico e statico, lo memorizza; altrimenti rimane null.
     */
    private Method findPreHandler() {
        Object result = this._preHandler;
        if (result != this) return (Method) result;
        Method m = null;
        try {
            // Any failure, or a method that is not public and static, caches null, so the lookup
            // is not retried.
            m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            if (!(Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())))
                m = null;
        } catch (Throwable ignore) { m = null; }
        this._preHandler = m;
        return m;
    }

    /**
     * Gestisce l'eccezione non catturata, invocando il preHandler se disponibile.
     *
     * @param context   il contesto di esecuzione
     * @param exception l'eccezione non catturata
     */
    @Override
    public void handleException(@NonNull ExecutionContext context, @NonNull Throwable exception)
            throws IllegalAccessException, InvocationTargetException {
        // Only API 26 and 27 do anything; on other levels the exception is left alone.
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            Method preHandler = findPreHandler();
            // A static method, so the receiver is null. Errors from invoke propagate as declared.
            // A result that is not an UncaughtExceptionHandler is ignored.
            Object handler = preHandler == null ? null : preHandler.invoke(null);
            Thread.UncaughtExceptionHandler previous =
                handler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) handler : null;
            if (previous != null)
                previous.uncaughtException(Thread.currentThread(), exception);
        }
    }

}
