/*
 * Shared arc logic for operators that turn a start point, an end point and a bounding rectangle
 * into an arc. Subclasses take those three values from their record and call applyArc. applyArc
 * derives the angles around the rectangle's center. It then adds the arc to the context's clip
 * font while capturing, or hands it to drawArc when a pen is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class ArcOperator
        extends VisitorHandler {
    protected ArcOperator(ElementVisitor v) {
        super(v);
    }

    protected final void applyArc(Point3 start, Point3 end, Rectangle2 source, RenderContext2 c) {
        PointF2 m = new PointF2(source.getLocation().getX() + source.getWidth() / 2, source.getLocation().getY() + source.getHeight() / 2);
        // angles of the start and end points around the center, converted from radians to degrees
        float sa = (float) (MathUtil.atan2(start.getX() - m.getX(), start.getY() - m.getY()) * 57.29577951308232);
        float ea = (float) (MathUtil.atan2(end.getX() - m.getX(), end.getY() - m.getY()) * 57.29577951308232);
        // Negative angles are moved into 0 to 360, and the sweep is end minus start, so it may be
        // negative. For example, start -90 becomes 270, end 0 stays 0, and the sweep is -270.
        float startAngle = sa < 0.0f ? 360.0f + sa : sa;
        float sweepAngle = (ea < 0.0f ? 360.0f + ea : ea) - startAngle;
        // In any arc mode other than 2, the start shifts back by 90 and a negative sweep wraps by
        // 360, so the example above becomes start 180, sweep 90. Mode 2 keeps 270 and -270.
        if (c.getArcMode() != 2L) {
            startAngle -= 90.0f;
            sweepAngle = sweepAngle < 0.0f ? 360.0f + sweepAngle : sweepAngle;
        }
        // Capturing updates the current value and drawing updates the last value. The last value
        // is set even when no pen is set and nothing is drawn.
        if (c.isCapturing()) {
            c.getClipFont().addArc(source.copy(), startAngle, sweepAngle);
            c.setCurrentValue(end.getValue());
        } else {
            if (c.getPen() != null) {
                drawArc(source.copy(), startAngle, sweepAngle, c);
            }
            c.setLastValue(end.getValue());
        }
    }

    protected abstract void drawArc(Rectangle2 bounds, float startAngle, float sweepAngle, RenderContext2 context);
}
