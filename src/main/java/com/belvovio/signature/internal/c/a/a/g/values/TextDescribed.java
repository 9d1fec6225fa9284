package com.belvovio.signature.internal.c.a.a.g.values;

/**
 * Marker sub-interface of {@link Described}.
 */
public interface TextDescribed extends Described {
}
