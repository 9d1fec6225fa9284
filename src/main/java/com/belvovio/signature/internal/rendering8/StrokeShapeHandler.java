/*
 * Abstract handler that narrows each record given to process to BitBltRecord2 and hands it, with
 * the unchanged context, to the subclass's renderStroke.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public abstract class StrokeShapeHandler extends BlendRenderer {
    protected StrokeShapeHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderStroke(BitBltRecord2 rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderStroke((BitBltRecord2) record, context);
    }
}
