package com.belvovio.signature.internal.c.a.e.system;

/**
 * Defines a handler for events signaled by instances of a class.
 */
public abstract class EventHandler<T extends EventArgs> extends
        MulticastDelegate {
    /**
     * The event's handle method.
     */
    public abstract void handle(Object sender, T args);
}
