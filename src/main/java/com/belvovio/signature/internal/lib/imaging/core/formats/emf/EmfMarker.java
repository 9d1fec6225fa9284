package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

/**
 * Marker interface.
 */
public interface EmfMarker {
}
