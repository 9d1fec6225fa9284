/*
 * Renders a bit-block record by passing its raster operation, palette-converted source bitmap or
 * null, source and destination rectangles, background fill color and source transform to the
 * inherited drawLayer.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.handlers.StrokeRecordRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord2;

public class StrokeHandler extends StrokeRecordRenderer {

    public StrokeHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderStroke(BitBltRecord2 record, RenderContext2 context) {
        // The source rectangle takes its origin from the source fields but its size from the
        // destination extents, so both rectangles have the same width and height.
        Rectangle2 textRect = new Rectangle2(record.getXSrc(), record.getYSrc(), record.getCxDest(), record.getCyDest());
        Rectangle2 rectangle = new Rectangle2(record.getXDest(), record.getYDest(), record.getCxDest(), record.getCyDest());
        long index = record.getBitBltRasterOperation();
        ColorValue backColor = record.getBkColorSrc().getFill().toColorValue();
        Matrix2 matrix = record.getXformSrc().getTransform();
        // Rectangles are passed as copies so drawLayer cannot change these locals, and a missing
        // source bitmap becomes a null argument instead of being converted.
        drawLayer(index, record.getSourceBitmap() != null ? record.getSourceBitmap().toBitmap(context.getPalette()) : null, textRect.copy(), rectangle.copy(), backColor.toColorValue(), matrix, context);
    }
}
