package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Object reporting its size.
 */
public interface Measurable {
    /**
     * Gets the size.
     *
     * @return The size.
     */
    long getSize();
}
