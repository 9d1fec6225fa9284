package com.belvovio.signature.internal.c.a.a.g.values;

/**
 * Marker interface.
 */
public interface StatisticsMarker {
}
