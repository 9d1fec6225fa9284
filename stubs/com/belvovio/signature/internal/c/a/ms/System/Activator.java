// Stand-in for the embedded .NET-style runtime's System.Activator, on java.lang.reflect.
package com.belvovio.signature.internal.c.a.ms.System;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates objects of a type known at run time.
 */
public final class Activator {

    private Activator() {
    }

    /// <summary>A new instance made by the type's parameterless constructor.</summary>
    public static Object createInstance(Type type) {
        if (type == null) {
            throw new NullPointerException("type");
        }
        Class<?> c = type.toJava();
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("The constructor of " + c.getName() + " failed.", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an instance of " + c.getName() + ".", e);
        }
    }
}
