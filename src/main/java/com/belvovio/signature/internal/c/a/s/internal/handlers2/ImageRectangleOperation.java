/*
 * Draws a bitmap record into a destination rectangle from a source rectangle. Both rectangles, the
 * record's bitmap id and its length-mismatch flag are passed to the inherited drawBitmap helper.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BrushStyleRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class ImageRectangleOperation extends BitmapRecordHandler {
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        BrushStyleRecord imageRecord = (BrushStyleRecord) record;
        // The record's second and first values supply the destination width and height, and its
        // fifth and fourth values supply the source width and height.
        Rectangle2 destRect = new Rectangle2(imageRecord.getX(), imageRecord.getY(), imageRecord.getSecond(),
                imageRecord.getFirst());
        Rectangle2 sourceRect = new Rectangle2(imageRecord.getSrcX(), imageRecord.getSrcY(), imageRecord.getFifth(),
                imageRecord.getFourth());
        long bitmapId = imageRecord.getBitmapId();
        Bitmap2 img;
        DibImage dibImage = imageRecord.getSixth();
        // With the flag set, the record's DIB is converted through the device palette; otherwise a
        // bitmap over the clip region is used.
        if (imageRecord.hasLengthMismatch()) {
            img = dibImage.toBitmap(deviceContext.getPalette());
        } else {
            img = new Bitmap2(deviceContext.getClipRegion());
        }
        drawBitmap(bitmapId, img, destRect.copy(), sourceRect.copy(), imageRecord.hasLengthMismatch(), graphics,
                deviceContext);
    }
}
