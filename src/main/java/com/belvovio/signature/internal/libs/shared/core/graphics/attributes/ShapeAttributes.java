package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG shape attributes.
 */
public class ShapeAttributes extends BaselineAttributes {
}
