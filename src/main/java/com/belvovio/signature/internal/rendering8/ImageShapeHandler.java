/*
 * Abstract handler that narrows each record given to process to BitmapRecord2 and hands it, with
 * the unchanged context, to the subclass's renderImage.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public abstract class ImageShapeHandler extends BlendRenderer {
    protected ImageShapeHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderImage(BitmapRecord2 rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // Any other record type fails the cast with ClassCastException.
        renderImage((BitmapRecord2) record, context);
    }
}
