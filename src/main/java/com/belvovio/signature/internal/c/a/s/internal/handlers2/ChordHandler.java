/*
 * Draws a bitmap through the inherited drawBitmap. The record's isValid flag chooses the bitmap:
 * either one decoded from the record's payload or a copy of the device context's bitmap. Two
 * square rectangles built from the record's corner values are handed over with it.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.ChunkHeader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class ChordHandler extends BitmapRecordHandler {
    /**
     * Draws a bitmap taken from the record, or from the device context, with the record's rectangles.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        ChunkHeader chunk = (ChunkHeader) record;
        // Both rectangles use getFlags for width and height, so they are square. The first is
        // placed at left/top and the second at right/bottom.
        Rectangle2 rect1 = new Rectangle2(chunk.getLeft(), chunk.getTop(), chunk.getFlags(), chunk.getFlags());
        Rectangle2 rect2 = new Rectangle2(chunk.getRight(), chunk.getBottom(), chunk.getFlags(), chunk.getFlags());
        // isValid is passed twice: once to choose the bitmap source and once more to drawBitmap.
        drawBitmap(chunk.isOpaque(), renderToBitmap(chunk.isValid(), chunk.getPayload(), dc), rect1.copy(), rect2.copy(), chunk.isValid(), graphics, dc);
    }

    // Returns the header's own bitmap, or a copy of the device context's bitmap.
    private Bitmap2 renderToBitmap(boolean useHeaderBitmap, RecordHeader header, WmfDeviceContext dc) {
        if (useHeaderBitmap) {
            return header.toBitmap();
        } else {
            // The copy is sized to the file dimensions, and the device context's bitmap is drawn
            // scaled into that whole area.
            Bitmap2 bitmap = new Bitmap2(dc.getFileWidth(), dc.getFileHeight());
            GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
            try {
                graphics.setSmoothingMode(1);
                graphics.setTextRenderingHint(7);
                graphics.drawBitmap(dc.getBitmap(), new Rectangle2(0, 0, dc.getFileWidth(), dc.getFileHeight()));
            } finally {
                // Disposed in finally, so the context is released even if drawing throws; the
                // bitmap itself is still returned.
                if (graphics != null) {
                    graphics.dispose();
                }
            }
            return bitmap;
        }
    }
}
