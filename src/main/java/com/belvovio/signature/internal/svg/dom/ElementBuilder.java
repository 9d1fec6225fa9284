package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;

/**
 * Element builder interface.
 */
public interface ElementBuilder {
    /**
     * Builds a rectangle from the given length resolver and parent size.
     *
     * @param count      The length resolver.
     * @param parentSize The parent's size.
     */
    RectangleF2 build(LengthResolver count, SizeF2 parentSize);
}
