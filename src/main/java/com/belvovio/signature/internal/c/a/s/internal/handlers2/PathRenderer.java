/*
 * Draws a bitmap record by building its source and destination rectangles and handing them, with a
 * resolved brush and the record's mode, to the inherited drawBitmap.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShapeStyleRecord;

public class PathRenderer extends BitmapRecordHandler {
    @Override
    public void renderShape(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        ShapeStyleRecord draw = (ShapeStyleRecord) metafileRecord;

        // The source rectangle comes from the left and top bounds with the source size, and the
        // destination from the right and bottom bounds with the destination size.
        Rectangle2 srcRect = new Rectangle2(draw.getLeftBound(), draw.getTopBound(), draw.getSourceWidth(), draw.getSourceHeight());
        Rectangle2 destRect = new Rectangle2(draw.getRightBound(), draw.getBottomBound(), draw.getDestinationWidth(), draw.getDestinationHeight());

        // The same length-mismatch flag goes both to resolveBrush and to drawBitmap.
        drawBitmap(draw.getMode(), resolveBrush(draw.hasLengthMismatch(), draw.getBackgroundColor(), context),
                srcRect.copy(), destRect.copy(), draw.hasLengthMismatch(), graphics, context);
    }

}
