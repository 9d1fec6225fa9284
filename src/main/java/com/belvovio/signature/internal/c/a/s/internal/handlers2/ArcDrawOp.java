/*
 * Draws an arc whose center is the middle of a bounding rectangle and whose start and end are the
 * angles of two points around that center, as an outline and then as a fill. The record's fields
 * are read from last to first: the eighth to fifth are the rectangle edges, the fourth and third
 * the start point, and the second and first the end point.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ArcDrawOp extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        ExtendedShortRecord action = (ExtendedShortRecord) record;

        PointF2 startPoint = new PointF2(action.getFourth(), action.getThird());
        PointF2 endPoint = new PointF2(action.getSecond(), action.getFirst());

        Rectangle2 rect = Rectangle2.fromEdges(action.getEighth(), action.getSeventh(), action.getSixth(), action.getFifth()).copy();

        PointF2 center = new PointF2(rect.getX() + (rect.getWidth() / 2), rect.getY() + (rect.getHeight() / 2));

        // angles in degrees
        PointF2 firstVector = new PointF2(startPoint.getX() - center.getX(), startPoint.getY() - center.getY());
        // Multiplying by 57.29577951308232 turns radians into degrees. atan2 gets x first, so a
        // start point straight right of the center gives 90.
        float fd1 = (float) (MathUtil.atan2(firstVector.getX(), firstVector.getY()) * 57.29577951308232);
        float fdAngle = fd1;
        if (fdAngle < 0)
            fdAngle = (float) (360 + fdAngle);

        PointF2 secondVector = new PointF2(endPoint.getX() - center.getX(), endPoint.getY() - center.getY());
        float sd1 = (float) (MathUtil.atan2(secondVector.getX(), secondVector.getY()) * 57.29577951308232);
        float sdAngle = sd1;
        if (sdAngle < 0)
            sdAngle = (float) (360 + sdAngle);

        // The sweep is wrapped into 0 to 360: a start of 90 and an end of 0 give -90, which is
        // stored as 270.
        float sweepAngle = sdAngle - fdAngle;
        if (sweepAngle < 0)
            sweepAngle = (float) (360 + sweepAngle);

        // Shifting back by 90 turns the 90 from the example above into a start angle of 0.
        float startAngle = fdAngle - (float) 90;

        // The outline needs a pen, and fillArc runs only when getFont() is non-null. Each call
        // gets its own copy of the rectangle.
        if (deviceContext.getPen() != null)
            context.drawArc(deviceContext.getPen(), rect.copy(), startAngle, sweepAngle);
        if (deviceContext.getFont() != null)
            context.fillArc(deviceContext.getFont(), rect.copy(), startAngle, sweepAngle);
    }
}
