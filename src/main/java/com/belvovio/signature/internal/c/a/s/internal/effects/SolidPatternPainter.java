/*
 * Fills the shape with a SolidBrush2's single colour; any other brush type in context.paint causes
 * a ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

import com.belvovio.signature.internal.drawing8.SolidBrush2;

class SolidPatternPainter implements ShapePainter {
    @Override
    public void render(RenderContext2 context) {
        context.graphics.setPaint(((SolidBrush2) context.paint).getSolidColor().toColor());
        context.graphics.fill(context.shape);
    }
}
