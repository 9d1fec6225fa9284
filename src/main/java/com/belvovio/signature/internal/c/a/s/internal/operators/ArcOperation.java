package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushPenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public abstract class ArcOperation extends VisitorHandler
{
    protected ArcOperation(ElementVisitor visitor)
    {
        super(visitor);
    }

    @Override
    public void process(RecordHeader element, RenderContext2 context)
    {
        final BrushPenRecord info = (BrushPenRecord) (element);
        PointF2 startPoint = info.getBrush().getCoordinates().toPointF();
        PointF2 endPoint = info.getPen().getCoordinates().toPointF();
        RectangleF2 bounds = info.getHeader().getBounds().toRectangleF();
        // The arc's center is the middle of the header bounds: x + width / 2 and y + height / 2.
        PointF2 center = new PointF2(
            bounds.getX() + bounds.getWidth() / 2,
            bounds.getY() + bounds.getHeight() / 2);

        // Angles in degrees around the center of the bounds
        float start = (float)
            (MathUtil.atan2(startPoint.getY() - center.getY(),
                    startPoint.getX() - center.getX())
                * (180.0d / Math.PI));
        float end = (float)
            (MathUtil.atan2(endPoint.getY() - center.getY(),
                    endPoint.getX() - center.getX())
                * (180.0d / Math.PI));

        // Negative angles are shifted into the range 0 to 360, so -90 becomes 270.
        if (start < 0)
        {
            start = 360f + start;
        }
        if (end < 0)
        {
            end = 360f + end;
        }

        // The arc runs counterclockwise from start to end, that is clockwise (the direction of
        // addArc) from end to start. The sweep is kept in the range 0 to 360. With start 45 and
        // end 270, the difference is -225, which becomes 135. Equal start and end give a sweep of 0.
        float angle = start - end;
        if (angle < 0)
        {
            angle = 360 + angle;
        }


        GraphicsPath2 arc = new GraphicsPath2();
        arc.addArc(bounds.toRectangle(), end, angle);
        arc.closeFigures();

        // While a path is open, the closed arc is added to the clip font. Otherwise applyArc runs
        // even when there is no target.
        if (context.isPathOpen())
        {
            context.getClipFont().addPath(arc, false);
        }
        else
        {
            applyArc(arc, context);
        }
    }

    @Override
    public boolean accept(RecordHeader element, RenderContext2 context)
    {
        return !context.isPathOpen();
    }

    protected abstract void applyArc(GraphicsPath2 element, RenderContext2 context);
}
