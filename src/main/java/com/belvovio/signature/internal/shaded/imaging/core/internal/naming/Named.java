package com.belvovio.signature.internal.shaded.imaging.core.internal.naming;

/**
 * Implemented by objects which have a name.
 */
public interface Named {
    /**
     * Returns the name this object is known by.
     */
    String name();
}
