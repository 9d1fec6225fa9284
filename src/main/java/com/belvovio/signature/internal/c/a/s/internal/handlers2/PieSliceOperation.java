/*
 * Draws an elliptical arc record. Two radial points and a bounding rectangle become a start angle
 * and a sweep about the rectangle's center, and the arc is added to a path and closed. The path is
 * then stroked with the context pen and filled with its getFont value when those are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FullShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PieSliceOperation extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        FullShortRecord pie = ((FullShortRecord) record);
        PointF2 radial1 = new PointF2(pie.getFourth(), pie.getThird());
        PointF2 radial2 = new PointF2(pie.getSecond(), pie.getFirst());
        RectangleF2 rect = RectangleF2
                .fromBounds(pie.getEighth(), pie.getSeventh(), pie.getSixth(), pie.getFifth()).normalized();
        PointF2 center = new PointF2(rect.getX() + rect.getWidth() / 2, rect.getY() + rect.getHeight() / 2);
        // The curve runs counterclockwise from radial1 to radial2, that is clockwise (the direction
        // of addArc) from radial2 to radial1.
        float startAngle = (float) (MathUtil.atan2(radial2.getY() - center.getY(), radial2.getX() - center.getX()) *
                (180 / Math.PI));
        float sweepAngle = (float) (MathUtil.atan2(radial1.getY() - center.getY(), radial1.getX() - center.getX()) *
                (180 / Math.PI));
        // Angles from atan2 lie in (-180, 180], so adding 360 to negative values puts both angles
        // in [0, 360).
        if (startAngle < 0) {
            startAngle = 360 + startAngle;
        }
        if (sweepAngle < 0) {
            sweepAngle = 360 + sweepAngle;
        }
        // Wrapping the difference keeps the sweep in [0, 360). For example, start 350 and end 10
        // give 10 - 350 = -340, which becomes 20. Equal angles give a sweep of 0, not a full
        // circle.
        sweepAngle = sweepAngle - startAngle;
        if (sweepAngle < 0) {
            sweepAngle = 360 + sweepAngle;
        }
        GraphicsPath2 path = new GraphicsPath2();
        path.addArc(rect.normalized(), startAngle, sweepAngle);
        path.closeFigures();
        // Each drawing step is skipped when its object is null, so a context with neither pen nor
        // getFont value draws nothing here.
        if (deviceContext.getPen() != null) {
            graphics.drawPath(deviceContext.getPen(), path);
        }
        if (deviceContext.getFont() != null) {
            graphics.fillPath(deviceContext.getFont(), path);
        }
    }
}
