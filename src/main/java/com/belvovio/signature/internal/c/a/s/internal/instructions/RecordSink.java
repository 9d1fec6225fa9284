/*
 * Receives the drawing calls the record interpreter produces as it plays records: points,
 * polygons, regions, text, bitmaps and path steps. Most methods are abstract, so each concrete
 * sink must implement them. The frame, state, clip and depth hooks have empty bodies and do
 * nothing unless overridden. The interpreter calls restoreState before applying a clip-combine
 * record, and passes device-context values straight through setDepth and setLineWidth.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Pen2;

public abstract class RecordSink {
    public abstract void drawBounds(RectangleF2 bounds, PointF2 start, PointF2 end);

    public abstract void drawMaskedBitmapRaster(RectangleF2 bounds, PointF2 start, PointF2 end);

    public abstract void drawClippedRegion(RectangleF2 rect);

    /**
     * The interpreter calls this with a null values array.
     */
    public abstract void drawNamedText(PointF2 origin, String text, short[] values);

    public void beginFrame() {
    }

    public abstract void fillRectangle(RectangleF2 rect);

    public void endFrame() {
    }

    public void resetState(RectangleF2 rect) {
    }

    public void setClip(RectangleF2 rect) {
    }

    public void saveState() {
    }

    public void restoreState() {
    }

    /**
     * The interpreter passes either a pen with a null brush to outline the region, or a null pen
     * with a brush to fill it.
     */
    public abstract void drawRegion(ClipRegion region, Pen2 pen, BrushBase brush);

    public abstract void drawObject(PointF2 point);

    public abstract void fillMaskedBitmap(RectangleF2 bounds, PointF2 start, PointF2 end);

    /**
     * Also receives the four-point curves built from path records, whose first point is the
     * current point.
     */
    public abstract void drawObjectArray(PointF2[] points);

    public abstract void drawPolyObjectList(PointF2[] points);

    public abstract void drawObjectList(PointF2[] points);

    public abstract void drawPolyObjects(PointF2[][] groups);

    public abstract void drawPolyObjectGroups(PointF2[][] groups);

    public abstract void drawRectangle(RectangleF2 rect);

    public void setDepth(int depth) {
    }

    public abstract void drawScaledBounds(RectangleF2 rect, SizeF2 size);

    public abstract void drawObjectWithFont(PointF2 point, ArgbColor color);

    public abstract void drawEmbeddedBitmap(RectangleF2 source, RectangleF2 destination, byte[] data);

    public abstract void drawString(PointF2 origin, String text);

    public abstract void fillBounds(RectangleF2 rect);

    public abstract void drawComplexBitmap(RectangleF2 source, RectangleF2 destination, Matrix2 transform, ArgbColor color, int operation, byte[] data);

    public abstract void endPath();

    public abstract void flushState();

    public abstract void beginPath();

    public abstract void endPath2();

    public abstract void strokePath();

    public abstract void fillPath();

    public abstract void clipPath();

    public abstract void setMiterLimit(int value);

    public abstract void setLineWidth(int value);

    public abstract void setAntialias(boolean value);
}
