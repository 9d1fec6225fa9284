/*
 * Attaches a detailed line-style record handler to the given canvas renderer and overrides its
 * render step with an empty body, so these records produce no output.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DetailedLineStyle;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.rendering8.DetailedLineStyleHandler;

public class PathRenderer extends DetailedLineStyleHandler {
    public PathRenderer(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderText(DetailedLineStyle text, RenderContext2 context) {
    }
}
