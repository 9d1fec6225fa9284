/*
 * Attaches an alpha-blend record handler to the given canvas renderer and overrides its render
 * step with an empty body, so alpha-blend records add nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.AlphaBlendRecord;
import com.belvovio.signature.internal.rendering8.AlphaBlendHandler;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;

public class StrokeRenderer extends AlphaBlendHandler {

    public StrokeRenderer(CanvasRenderer renderer1) {
        super(renderer1);
    }

    @Override
    protected void renderGroup(AlphaBlendRecord group, RenderContext2 context) {
    }

}
