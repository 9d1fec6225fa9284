/*
 * Draws an elliptical arc with the current pen. It reads two endpoints and a bounding rectangle
 * from the record, finds the rectangle's centre, turns each endpoint into an angle around that
 * centre, and passes a start angle and a sweep to the graphics context. Nothing is drawn when the
 * device context has no pen.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.FlagsRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ArcHandler extends RasterOperationBase {
    /**
     * Draws an arc with the current pen.
     *
     * @param record Current record.
     */
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {

        FlagsRecord flags = (FlagsRecord) record;

        PointF2 start = new PointF2(flags.getYMax(), flags.getXMax());
        PointF2 end = new PointF2(flags.getYMin(), flags.getXMin());
        RectangleF2 bounds = RectangleF2.of(flags.getYOffset(), flags.getXOffset(), flags.getYStep(), flags.getXStep()).copy();
        PointF2 center = new PointF2(
                bounds.getX() + (bounds.getWidth() / 2),
                bounds.getY() + (bounds.getHeight() / 2));

        // Each angle comes from MathUtil.atan2 of the endpoint's offset from the centre, scaled by
        // 180/π to turn radians into degrees.
        float rawStart = (float) (MathUtil.atan2(start.getX() - center.getX(), start.getY() - center.getY()) * (180 / Math.PI));
        float rawEnd = (float) (MathUtil.atan2(end.getX() - center.getX(), end.getY() - center.getY()) * (180 / Math.PI));
        // Negative angles are moved into the 0–360 range by adding 360, so -30 becomes 330.
        float startAngle = rawStart < 0 ? 360 + rawStart : rawStart;

        float sweepDiff = (rawEnd < 0 ? 360 + rawEnd : rawEnd) - startAngle;
        // A negative difference is wrapped the same way, so the sweep is never negative: start 330
        // and end 45 give 45 - 330 = -285, which becomes 75.
        float sweepAngle = sweepDiff < 0 ? (360 + sweepDiff) : sweepDiff;
        // Only the start passed to drawArc is shifted back by 90 degrees, so 330 becomes 240; the
        // sweep is left as it is.
        float drawStart = startAngle - 90;

        if (dc.getPen() != null)
            graphics.drawArc(dc.getPen(), bounds.copy(), drawStart, sweepAngle);
    }
}
