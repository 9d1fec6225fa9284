/*
 * Fills the context path on the context graphics using the brush as paint.
 */
package com.belvovio.signature.internal.c.a.b.internal.render2;

class FillRenderer implements Renderer {
    public void paint(RenderContext2 context) {
        context.graphics.setPaint(context.source);
        context.graphics.fill(context.path);
    }
}
