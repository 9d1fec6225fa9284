package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG clip path attributes.
 */
public class ClipPathAttributes extends ClipAndPaintAttributes {
}
