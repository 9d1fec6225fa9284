/*
 * Adds nothing to AbstractList; GlyphTable keeps its add callbacks in one and casts each to
 * KeyAddListener.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

public class GlyphList extends AbstractList {
}
