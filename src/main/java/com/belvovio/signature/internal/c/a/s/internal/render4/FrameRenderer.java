/*
 * Attaches a line-style record handler to the given canvas renderer but overrides its per-record
 * render step with an empty body, so line-style records draw nothing here.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LineStyle;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.rendering8.LineStyleHandler;

public class FrameRenderer extends LineStyleHandler {
    public FrameRenderer(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderLine(LineStyle line, RenderContext2 context) {
    }
}
