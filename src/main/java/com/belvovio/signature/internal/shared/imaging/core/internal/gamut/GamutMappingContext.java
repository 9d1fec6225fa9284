/*
 * Boundary queries for the mappers: chroma for a hue and lightness, lightness for a hue, and a
 * lightness range.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.gamut;

public interface GamutMappingContext {
    void clipToGamut(final float[] data, final GamutChecker gamutChecker);

    boolean isInGamut(final float[] data);

    float getBoundaryY(final float n, final float n2);

    float getBoundaryX(final float n);

    float getBase();

    float getSpan();

    float getMin();

    float getMax();
}
