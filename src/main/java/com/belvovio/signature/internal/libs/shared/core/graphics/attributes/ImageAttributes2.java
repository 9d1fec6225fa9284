package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG image attributes.
 */
public class ImageAttributes2 extends PresentationAttributes {
}
