/*
 * Holds a GraphicsStateSnapshot built from a RenderContext2 with AffineMatrix.identity and a false
 * flag; setup rebuilds it and render applies the held snapshot to a context.
 */
package com.belvovio.signature.internal.drawing.graphics;

import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;

public class PageRenderer {
    private com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot renderer;

    public PageRenderer(RenderContext2 context) {
        setup(context);
    }

    public void setup(RenderContext2 context) {
        this.renderer = new com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsStateSnapshot(context, AffineMatrix.identity, false);
    }

    /**
     * Uses whichever snapshot setup built last, so calling setup with a new context changes what
     * every later render applies.
     */
    public void render(RenderContext2 context) {
        this.renderer.apply(context);
    }
}
