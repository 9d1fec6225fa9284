/*
 * Renders a bitmap record by building two rectangles from four record getters each. It takes the
 * record's bounds fill as the background color and its color table's transform as the matrix.
 * These go to the inherited drawLayer along with the stride value and the palette-converted
 * pixel-format bitmap.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.handlers.BitmapRecordRenderer;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord2;

public class BitmapRecordHandler extends BitmapRecordRenderer {

    public BitmapRecordHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderImage(BitmapRecord2 record, RenderContext2 context) {
        Rectangle2 textRect = new Rectangle2(record.getBitsPerPixel(), record.getPlanes(), record.getUsage(), record.getFlags());
        Rectangle2 rectangle = new Rectangle2(record.getWidth(), record.getHeight(), record.getXOffset(), record.getYOffset());
        long index = record.getStride();
        ColorValue backColor = record.getBounds().getFill().toColorValue();
        Matrix2 matrix = record.getColorTable().getTransform();
        // When getPixelFormat returns null, drawLayer receives a null bitmap instead of the
        // conversion being attempted; both rectangles are passed as copies so drawLayer cannot
        // alter these locals.
        drawLayer(index, record.getPixelFormat() != null ? record.getPixelFormat().toBitmap(context.getPalette()) : null, textRect.copy(), rectangle.copy(), backColor.toColorValue(), matrix, context);
    }
}
