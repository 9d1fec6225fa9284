package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG start marker attributes.
 */
public class StartMarkerAttributes extends MarkerAttributes {
}
