/*
 * Fills the context's shape directly on the target graphics with the brush as paint, without any
 * layer.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

class PaintPainter implements ShapePainter {
    @Override
    public void render(RenderContext2 context) {
        context.graphics.setPaint(context.paint);
        context.graphics.fill(context.shape);
    }
}
