package com.belvovio.signature.internal.c.a.s.internal.mediaquery;

import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

/**
 * Represents a condition for the cascading.
 */
public interface Condition {
    /**
     * Gets a string representation of the condition.
     *
     * @return The string.
     */
    String describe();

    /**
     * Checks if the condition applies to the current context.
     *
     * @param deviceContext The current device context.
     * @return True on a match, otherwise false.
     */
    boolean matches(MediaContext deviceContext);
}
