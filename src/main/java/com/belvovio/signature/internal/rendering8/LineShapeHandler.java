/*
 * Abstract handler that narrows each record given to process to LineStyle and hands it, with the
 * unchanged context, to the subclass's renderLine.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public abstract class LineShapeHandler extends BlendRenderer {
    protected LineShapeHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderLine(LineStyle rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderLine((LineStyle) record, context);
    }
}
