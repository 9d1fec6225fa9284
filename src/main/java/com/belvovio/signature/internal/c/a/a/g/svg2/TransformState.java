package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

/**
 * Holds a scale factor starting at 1 and a colour-typed field named matrix.
 */
class TransformState {
    float scaleFactor = 1;
    ArgbColor matrix = ArgbColor.getPaletteColorA().copy();
}
