/*
 * Contract for a drawable run of text: paint it at a point, give its outline under a transform,
 * and report its advance width.
 */
package com.belvovio.signature.internal.c.a.s.internal.text;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

import java.awt.Shape;

public interface GlyphRenderer {
    void draw(GraphicsContext context, float x, float y);

    Shape getOutline(Matrix2 transform);

    float getAdvance();
}
