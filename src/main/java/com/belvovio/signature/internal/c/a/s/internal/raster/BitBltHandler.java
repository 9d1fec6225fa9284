/*
 * Renders a bit-block transfer record. The optional source bitmap is converted through the context
 * palette and flipped when source and destination extents point in opposite directions. Source
 * rectangle, destination rectangle and the record's raster operation then go to the inherited
 * drawLayer with a fresh matrix and the default color. A record without a source bitmap still
 * reaches drawLayer, with a null bitmap and no flip.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.rendering8.RectangleHandler;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class BitBltHandler extends RectangleHandler {

    public BitBltHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderRect(BitBltRecord record, RenderContext2 context) {
        Bitmap2 bitmap = record.getSourceBitmap() != null ? record.getSourceBitmap().toBitmap(context.getPalette()) : null;
        // A new, unmodified Matrix2 is passed to drawLayer, so no source transform from the record
        // is applied here.
        Matrix2 matrix = new Matrix2();
        int cxSrc = record.getCxSrc();
        int cySrc = record.getCySrc();
        int cxDest = record.getCxDest();
        int cyDest = record.getCyDest();
        boolean rotateX = false;
        boolean rotateY = false;
        if (bitmap != null) {
            // Flip the source where source and destination extents differ in sign.
            rotateX = MathUtil.sign(cxSrc) != MathUtil.sign(cxDest);
            rotateY = MathUtil.sign(cySrc) != MathUtil.sign(cyDest);
            // Each of the three sign-mismatch cases picks its own flip mode, and nothing is
            // flipped when both signs agree. For example, cxSrc 50 with cxDest -50 sets only
            // rotateX and takes the flip(4) branch.
            if (rotateX) {
                if (rotateY)
                    bitmap.flip(2);

                else
                    bitmap.flip(4);
            } else if (rotateY)
                bitmap.flip(6);
        }

        Rectangle2 textRect = createRect(record.getXSrc(), record.getYSrc(), cxSrc, cySrc).copy();
        Rectangle2 rectangle = createRect(record.getXDest(), record.getYDest(), cxDest, cyDest).copy();
        drawLayer(record.getBitBltRasterOperation(), bitmap, textRect.copy(), rectangle.copy(), ColorValue.DEFAULT.toColorValue(), matrix, context);
    }
}
