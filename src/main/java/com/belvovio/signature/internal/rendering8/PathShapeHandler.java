/*
 * Abstract handler that narrows each record given to process to MetricsElement and hands it, with
 * the unchanged context, to the subclass's renderPath.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.MetricsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public abstract class PathShapeHandler extends BlendRenderer {
    protected PathShapeHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderPath(MetricsElement rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderPath((MetricsElement) record, context);
    }
}
