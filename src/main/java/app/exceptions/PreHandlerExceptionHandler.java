/*
 * handleException does nothing outside that API range, when no suitable getter exists, or when the
 * getter returns something other than an UncaughtExceptionHandler. Otherwise that handler receives
 * the current thread and the exception.
 */
package app.exceptions;

import Y6.a_2;
import kotlin.coroutines.CoroutineContext;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.coroutines2.E_2;

// On API 26 and 27, hands exceptions to the thread's uncaught exception pre-handler.
// The pre-handler getter is looked up once by reflection and cached in _preHandler.
public final class PreHandlerExceptionHandler extends a_2 implements E_2 {
    private final Method findPreHandler() {
        // _preHandler holding this means the lookup has not run yet. Afterwards it holds the
        // Method or null, and a null result is cached too, so a failed lookup is not retried.
        Object method = this._preHandler;
        if (method != this) {
            return (Method) method;
        } else {
            Method it;
            method = null;

            try {
                it = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                // A method that is not both public and static is rejected, because it is invoked
                // without a receiver.
                if (Modifier.isPublic(it.getModifiers()) && Modifier.isStatic(it.getModifiers())) {
                    method = it;
                }
            } catch (Throwable e) {
                method = null;
            }

            this._preHandler = method;
            return (Method) method;
        }
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        int apiVersion = Build.VERSION.SDK_INT;
        if (26 <= apiVersion && apiVersion < 28) {
            Method method = this.findPreHandler();
            Thread.UncaughtExceptionHandler preHandler = null;
            Object result;
            if (method != null) {
                // Exceptions thrown by the getter propagate out of handleException as
                // InvocationTargetException.
                result = method.invoke(null, null);
            } else {
                result = null;
            }

            if (result instanceof Thread.UncaughtExceptionHandler) {
                preHandler = (Thread.UncaughtExceptionHandler) result;
            }

            if (preHandler != null) {
                preHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }

    }

    /**
     * Volatile, so a lookup result written on one thread is seen on other threads.
     */
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(E_2.e0);
    }


}
