/*
 * Draws a bitmap record. Destination and source rectangles come from the record's position and
 * size values. The record's palette data, converted through the device palette, is passed with its
 * rop code to the inherited drawBitmap helper.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BitmapRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class RectangleFillOperation extends BitmapRecordHandler {
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        BitmapRecord bitmapRecord = (BitmapRecord) record;
        Rectangle2 destRect = new Rectangle2(bitmapRecord.getX(), bitmapRecord.getY(), bitmapRecord.getHeight(),
                bitmapRecord.getWidth());
        Rectangle2 sourceRect = new Rectangle2(bitmapRecord.getSrcX(), bitmapRecord.getSrcY(),
                bitmapRecord.getStride(), bitmapRecord.getDepth());
        // The true argument fills the flag that ImageRectangleOperation takes from its record's
        // hasLengthMismatch.
        drawBitmap(bitmapRecord.getRopCode(), bitmapRecord.getPalette().toBitmap(deviceContext.getPalette()),
                destRect.copy(), sourceRect
                .copy(), true, graphics, deviceContext);
    }
}
