// Stand-in for the embedded .NET-style runtime's System.GC, on the JVM's collector.
package com.belvovio.signature.internal.c.a.ms.System;

/** Garbage-collector controls. */
public final class GC {
    private GC() {
    }

    /**
     * Tells the collector not to run the object's finalizer. Objects here have no finalizers (the
     * JVM runs none for them), so there is nothing to switch off.
     */
    public static void suppressFinalize(Object obj) {
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }
    }
}
