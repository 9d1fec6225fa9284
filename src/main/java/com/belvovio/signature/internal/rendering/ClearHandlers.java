/*
 * Adds nothing to AbstractList; GlyphTable keeps ClearListener callbacks in one and calls each
 * after clear().
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

public class ClearHandlers extends AbstractList {
}
