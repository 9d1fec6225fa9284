package com.belvovio.signature.internal.libs.shared.core.graphics.attributes;

/**
 * Provides a list of the SVG gradient attributes.
 */
public class GradientAttributes extends Searcher {
}
