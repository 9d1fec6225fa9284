package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG text attributes.
 */
public class TextAttributes extends Searcher {
}
