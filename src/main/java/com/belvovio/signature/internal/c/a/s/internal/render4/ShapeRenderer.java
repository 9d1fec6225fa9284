/*
 * Attaches a bitmap-mask record handler to the given canvas renderer and overrides its clip
 * rendering step with an empty body, so these records draw nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MessageProperties;
import com.belvovio.signature.internal.rendering8.BitmapMaskHandler;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;

public class ShapeRenderer extends BitmapMaskHandler {

    public ShapeRenderer(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderClip(MessageProperties mask, RenderContext2 context) {
    }
}
