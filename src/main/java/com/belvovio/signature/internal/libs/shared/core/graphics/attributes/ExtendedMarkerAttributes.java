package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG extended marker attributes.
 */
public class ExtendedMarkerAttributes extends MarkerAttributes {
}
