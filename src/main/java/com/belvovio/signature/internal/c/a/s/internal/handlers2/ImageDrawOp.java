/*
 * Builds the source bitmap for a bitmap-transfer record and passes it to the base handler's
 * drawBitmap, together with the destination and source rectangles and the raster code. A record
 * with a mismatched size takes its bitmap from its own table through the current palette.
 * Otherwise the bitmap either stays null or is filled by rendering the clip region into a new
 * bitmap.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class ImageDrawOp extends BitmapRecordHandler {
    @Override
    public void renderBitmap(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        ColorRecord action = (ColorRecord) record;

        // Both rectangles take getStepIndex() as width and getEndIndex() as height, so source and
        // destination are always the same size here.
        Rectangle2 destRect = new Rectangle2(action.getDestX(), action.getDestY(), action.getStepIndex(), action.getEndIndex());
        Rectangle2 srcRect = new Rectangle2(action.getSrcX(), action.getSrcY(), action.getStepIndex(), action.getEndIndex());

        long rop = action.getRop();

        Bitmap2 bitmap = null;
        if (action.hasMismatchedSize()) {
            bitmap = action.getTable().resolve(deviceContext.getPalette());
        } else {
            // Codes 0, 170, 240 and 255 leave the bitmap null. Any other code draws the clip
            // region at the destination into a new bitmap of the record's size.
            switch ((int) rop) {
                case 0:
                case 170: /* 0xAA */
                case 240 /* 0xF0 */:
                case 255: /* 0xFF */

                    break;
                default: {
                    bitmap = new Bitmap2(action.getStepIndex(), action.getEndIndex());
                    GraphicsContext g = GraphicsContext.fromBitmap(bitmap);

                    try {
                        Rectangle2 clipRect = new Rectangle2(0, 0, action.getStepIndex(), action.getEndIndex());
                        // 2 is the pixel unit code
                        g.drawImage(deviceContext.getClipRegion(), clipRect.copy(), destRect.copy(), 2);
                        clipRect.copyTo(destRect);
                    } finally {
                        // The finally block disposes the bitmap's graphics context even when
                        // drawImage throws.
                        if (g != null)
                            g.dispose();
                    }

                    break;
                }
            }
        }

        drawBitmap(rop, bitmap, destRect.copy(), srcRect.copy(), action.hasMismatchedSize(), context, deviceContext);
    }
}
