// Stand-in for the embedded .NET-style runtime's System.MulticastDelegate (base of ported delegate types).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * Base of a ported delegate type. Each delegate type is an abstract subclass declaring its invoke
 * method; a handler is an instance of that subclass.
 */
public abstract class MulticastDelegate {

    protected MulticastDelegate() {
    }
}
