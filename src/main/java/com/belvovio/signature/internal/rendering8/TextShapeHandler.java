/*
 * Abstract handler that narrows each record given to process to DetailedLineStyle and hands it,
 * with the unchanged context, to the subclass's renderText.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.DetailedLineStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public abstract class TextShapeHandler extends BlendRenderer {
    protected TextShapeHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderText(DetailedLineStyle rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderText((DetailedLineStyle) record, context);
    }
}
