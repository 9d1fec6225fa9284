/*
 * Attaches a metrics-element record handler to the given canvas renderer and overrides its render
 * step with an empty body, so these records add nothing to the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MetricsElement;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.rendering8.MetricsElementHandler;

public class GroupRenderer extends MetricsElementHandler {

    public GroupRenderer(CanvasRenderer renderer1) {
        super(renderer1);
    }

    @Override
    protected void renderPath(MetricsElement record, RenderContext2 context) {
    }
}
