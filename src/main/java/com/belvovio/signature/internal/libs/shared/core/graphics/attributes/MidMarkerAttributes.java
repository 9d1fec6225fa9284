package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG mid marker attributes.
 */
public class MidMarkerAttributes extends MarkerAttributes {
}
