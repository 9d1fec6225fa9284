package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG display attributes.
 */
public class DisplayAttributes extends BaselineAttributes {
}
