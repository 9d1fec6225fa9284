/*
 * Turns a transform record into a circular arc. The origin and count give a square bounding box,
 * and the two scale fields give the angles. Nothing happens without a pen. Otherwise the arc goes
 * to the clip font while capturing, or to drawEllipse together with its computed end point.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TransformRecord;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class EllipseOperator
        extends VisitorHandler {
    protected EllipseOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        TransformRecord t = (TransformRecord) r;
        if (c.getPen() != null) {
            // The box is centered on the origin with count as the radius, read as unsigned. For
            // example, origin (100, 50) and count 10 give x 90, y 40, and width and height 20.
            Rectangle2 b = new Rectangle2((int) (t.getOrigin().getX() - (t.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL), (int) (t.getOrigin().getY() - (t.getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL), (int) ((t.getCount() & 0xFFFFFFFFL) * 2L), (int) ((t.getCount() & 0xFFFFFFFFL) * 2L));
            float a = t.getScaleX();
            float s = t.getScaleY();
            // The start angle is 360 minus the sum of both scale values, and scaleY is used as the
            // sweep, so 30 and 60 give start 270, sweep 60.
            float sa = 360.0f - (a + s);
            // end point of the arc on the circle around the origin
            float x = (float) ((double) t.getOrigin().getX() + (double) (t.getCount() & 0xFFFFFFFFL) * MathUtil.sin((double) (sa / 180.0f) * 3.141592653589793));
            // With start 270, sin is -1 and cos is 0, so the example above ends at (90, 50).
            float y = (float) ((double) t.getOrigin().getY() + (double) (t.getCount() & 0xFFFFFFFFL) * MathUtil.cos((double) (sa / 180.0f) * 3.141592653589793));
            PointF2 o = new PointF2(x, y);
            if (c.isCapturing()) {
                c.getClipFont().addArc(b.copy(), sa, s);
            } else {
                drawEllipse(b.copy(), o.copy(), sa, s, c);
            }
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawEllipse(Rectangle2 bounds, PointF2 endPoint, float startAngle, float sweepAngle, RenderContext2 context);
}
