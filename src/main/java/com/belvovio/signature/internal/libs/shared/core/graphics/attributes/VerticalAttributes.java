package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG vertical attributes.
 */
public class VerticalAttributes extends BaselineAttributes {
}
