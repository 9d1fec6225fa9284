package com.belvovio.signature.internal.shaded.imaging.core.internal.naming;

/**
 * Base implementation for an object which implements named.
 */
public abstract class NamedBase implements Named {
    /**
     * Re-declared abstract, so every concrete subclass must supply its own name.
     */
    public abstract String name();
}
