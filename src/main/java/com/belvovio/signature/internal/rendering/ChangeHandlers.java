/*
 * Adds nothing to AbstractList; GlyphTable keeps one as its changeHandlers list.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

public class ChangeHandlers extends AbstractList {
}
