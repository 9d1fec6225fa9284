/*
 * Applies a raster operation code from the record to a destination rectangle, using the device
 * context's brush. Two codes leave the output untouched, and one fills the rectangle with the
 * brush. Every other code builds a brush-filled source bitmap and a mask drawn from the device
 * context's bitmap, combines them with BitwiseOps.ternaryBlend, and draws the result into the
 * rectangle. Nothing happens when there is no brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.LongShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class BitBltHandler extends RasterOperationBase {
    /**
     * Applies the record's raster operation code to the destination rectangle.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        LongShortRecord pair = (LongShortRecord) record;
        long code = pair.getId();
        // The record's four values are passed last to first. The last two arguments, getSecond and
        // getFirst, are also the width and height of the scratch bitmaps built below.
        RectangleF2 rect = new RectangleF2(pair.getFourth(), pair.getThird(), pair.getSecond(), pair.getFirst());

        // This check runs before the code is examined, so even the codes that never use the brush
        // return early when it is null.
        if (dc.getBrush() == null)
            return;

        if (code == 0x000000aa) {
            return;
        } else if (code == 0x000000f0) {
            // State is saved and restored around the two rendering settings, so they apply only to
            // this fill.
            GraphicsState state = graphics.saveState();
            graphics.setSmoothingMode(1);
            graphics.setTextRenderingHint(7);
            graphics.fillRectangle(dc.getBrush(), rect.copy());
            graphics.restoreState(state);
        } else if (code == 0x000000cc) {
            return;
        } else {
            Bitmap2 result;
            Bitmap2 source = new Bitmap2(pair.getSecond(), pair.getFirst());
            GraphicsContext gSource = GraphicsContext.fromBitmap(source);

            try {
                // The scratch context is disposed in finally, so it is released even if the fill
                // throws.
                gSource.fillRect(dc.getBrush(), 0, 0, pair.getSecond(), pair.getFirst());
            } finally {
                if (gSource != null) {
                    gSource.dispose();
                }
            }

            Bitmap2 mask = new Bitmap2(pair.getSecond(), pair.getFirst());
            GraphicsContext gMask = GraphicsContext.fromBitmap(mask);

            try {
                gMask.setSmoothingMode(1);
                gMask.setTextRenderingHint(7);
                gMask.drawBitmap(dc.getBitmap(), new Rectangle2(0, 0, pair.getSecond(), pair.getFirst()));
            } finally {
                if (gMask != null) {
                    gMask.dispose();
                }
            }

            // Pattern and destination both refer to the brush-filled source bitmap, so the blend
            // receives that bitmap twice, along with the mask.
            Bitmap2 pattern = source;
            Bitmap2 destination = source;
            result = BitwiseOps.ternaryBlend(pattern, destination, mask, code, dc);
            GraphicsState state = graphics.saveState();
            graphics.setSmoothingMode(1);
            graphics.setTextRenderingHint(7);
            graphics.drawImage(result, rect.copy());
            graphics.restoreState(state);
        }
    }
}
