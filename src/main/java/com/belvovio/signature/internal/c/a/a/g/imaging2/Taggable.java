package com.belvovio.signature.internal.c.a.a.g.imaging2;

/**
 * Marker interface.
 */
public interface Taggable {
}
