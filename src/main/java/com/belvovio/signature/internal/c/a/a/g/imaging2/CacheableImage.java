/*
 * Declares one operation for giving a palette to an image implementation.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Palette;

public interface CacheableImage
{
    void applyPalette(Palette palette);
}
