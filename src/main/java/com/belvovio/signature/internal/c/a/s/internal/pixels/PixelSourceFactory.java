/*
 * Single-method factory that builds a BitmapData; implementations decide how the
 * paletteAsGrayscale flag affects the result.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

public interface PixelSourceFactory {
    BitmapData create(boolean paletteAsGrayscale);
}
