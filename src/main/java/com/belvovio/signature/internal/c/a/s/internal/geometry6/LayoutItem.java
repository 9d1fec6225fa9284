/*
 * Gives walkers an element's transform and glyph-path bounds, either possibly null.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.drawing9.Matrix2;

public abstract interface LayoutItem
{
    Matrix2 getTransform();

    GlyphPath getBounds();
}
