/*
 * Describes a piece of text that can be drawn at a point, outlined under a transform and measured
 * by its advance.
 */
package com.belvovio.signature.internal.c.a.b.internal.text;

import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;

import java.awt.Shape;

public interface TextGlyph {
    void draw4(RenderContext2 context, float x, float y);

    Shape getOutline3(AffineMatrix transform);

    float getAdvance();
}
