/*
 * Derives pixel sizes from inch sizes at 96 pixels per inch and rounds the product to the nearest
 * int; for example, 2.5 inches gives 240 pixels.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Base class for drawing elements that are defined in inches.
 */
public abstract class InchSizedElement extends CffGlyphMap {
    public float getWidthInches() {
        return getWidth4();
    }

    public float getHeightInches() {
        return getHeight4();
    }

    @Override
    public int getWidth4() {
        // The float product is widened to double before rounding and then narrowed to int.
        return TypeUtils.castToInt(MathHelper.round((double) (getWidthInches() * 96)));
    }

    @Override
    public int getHeight4() {
        return TypeUtils.castToInt(MathHelper.round((double) (getHeightInches() * 96)));
    }

}
