package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG font attributes.
 */
public class FontAttributes extends Searcher {
}
