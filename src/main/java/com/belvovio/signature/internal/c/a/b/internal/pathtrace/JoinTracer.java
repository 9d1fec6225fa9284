/*
 * Traces a path for cap ids 17 to 20. The part of the path that lies inside a circle of radius
 * getJoinWidth around the start point is replaced by a straight line from an anchor to the point
 * where a segment leaves the circle, and the rest of that segment is kept. Tracer.trace feeds each
 * item to the processXxx methods, which share the start point, last point, direction and output
 * path through one TraceContext. Once a segment leaves the circle, capDone is set and every later
 * item is copied unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.graphics.drawing.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.GeometryMath;

public class JoinTracer extends Tracer<TraceContext> {

    /**
     * Cap id given at construction; any id other than 17 to 20 gives a width and offset of 0.
     */
    private int joinType;

    public JoinTracer(StrokeParams params, int joinType)
    {
        super(params);
        this.joinType = joinType;
    }

    /**
     *
     * @return width of the join
     */
    protected float getJoinWidth()
    {
        // Width scales with the pen. For a pen width of 2, id 20 gives sqrt(3)*2 ≈ 3.464, ids 18
        // and 19 give 2, and id 17 gives 1.45.
        switch (joinType)
        {
            case 20:
                return (float)Math.sqrt(3) * pen.getWidth();

            case 19:
                return pen.getWidth();

            case 18:
                return pen.getWidth();

            case 17:
                return 0.725f * pen.getWidth();

            default:
                return 0.0f;
        }
    }

    /**
     *
     * @return offset for the join anchor
     */
    protected float getJoinOffset()
    {
        // Only id 20 has an anchor offset: half its join width, so a pen width of 2 gives about
        // 1.732. All other ids keep the anchor on the start point.
        switch (joinType)
        {
            case 20:
                return getJoinWidth() / 2.0f;

            case 19:
                return 0.0f;

            case 18:
                return 0.0f;

            case 17:
                return 0.0f;

            default:
                return 0.0f;
        }
    }

    @Override
    protected TraceContext createState() {
        TraceContext result = new TraceContext();
        // The join width becomes the circle radius that every segment handler below measures
        // against.
        result.radius = getJoinWidth();
        return result;
    }

    @Override
    protected void processLineTo(TraceContext context)
    {
        float x = context.values[0];
        float y = context.values[1];

        float prev_x = context.lastX;
        float prev_y = context.lastY;

        // Distance is taken from the subpath start, not from the previous point, so several short
        // segments can all end inside the circle before one leaves it.
        double distance = GeometryUtil.distance(context.startX, context.startY, x, y);

        float offset = getJoinOffset();

        // A segment that ends inside the circle adds nothing to the output path. Its end still
        // becomes the last point, so the next segment continues from there.
        if (distance < context.radius && Math.abs(offset) < context.radius)
        {
            // the segment ends within the join: only the direction is updated
            float[] direction = bezier.computeLineDirection(context.startX, context.startY, x, y);
            context.direction = new PointF2(direction[0], direction[1]);
        }
        else
        {
            PointF2 anchor = new PointF2(context.startX, context.startY);
            // The circle is centred on the start and the line runs from the previous point to this
            // end. If there are two crossings, the one nearer the end is used.
            PointF2 intersection = nearestIntersection(context.radius, context.startX, context.startY, prev_x, prev_y, x, y);
            if (offset != 0.0f)
            {
                LineEquation equation = new LineEquation(anchor, intersection);
                // A non-zero offset replaces the anchor with the point GeometryUtil.offsetPoint
                // derives from the start-to-intersection line and that offset.
                anchor = GeometryUtil.offsetPoint(equation, anchor, intersection, offset);
            }

            // Start equal to the previous point means this is the first segment after the move.
            // The crossing then lies on this segment's own line, so the path goes straight from
            // the anchor to the end.
            if (context.startX == prev_x && context.startY == prev_y)
            {
                context.path.addLast(PathItem.moveTo(anchor.getX(), anchor.getY()));
                context.path.addLast(PathItem.lineTo(x, y));
            }
            else
            {
                // Here earlier segments ended inside the circle, so the path moves to the anchor,
                // runs to the crossing and then follows the rest of this segment to its end.
                context.path.addLast(PathItem.moveTo(anchor.getX(), anchor.getY()));
                context.path.addLast(PathItem.lineTo(intersection.getX(), intersection.getY()));
                context.path.addLast(PathItem.lineTo(x, y));
            }

            {
                // The direction points from the start toward the crossing; Tracer.result hands
                // this vector out as TraceResult.endPoint.
                float[] direction = bezier.computeLineDirection(context.startX, context.startY, intersection.getX(), intersection.getY());
                context.direction = new PointF2(direction[0], direction[1]);
            }
            // From here on Tracer.trace copies every later item unchanged.
            context.capDone = true;
        }
        updatePoint(context, x, y);
    }

    @Override
    protected void processQuadTo(TraceContext context)
    {
        float x1 = context.values[0];
        float y1 = context.values[1];
        float x2 = context.values[2];
        float y2 = context.values[3];

        double distance = GeometryUtil.distance(context.startX, context.startY, x2, y2);

        float offset = getJoinOffset();
        if (distance < context.radius && Math.abs(offset) < context.radius)
        {
            // the segment ends within the join: only the direction is updated
            float[] direction = bezier.computeLineDirection(context.startX, context.startY, x2, y2);
            context.direction = new PointF2(direction[0], direction[1]);
        }
        else
        {
            // This is the curve parameter where the quadratic, taken from the last point, is
            // radius away from the start; a curve that meets the circle halfway gives t near 0.5.
            float t = solveQuadParam(context.radius, context.startX, context.startY, context.lastX, context.lastY, x1, y1, x2, y2);

            PointF2 intersection = GeometryUtil.quadPoint(t, context.lastX, context.lastY, x1, y1, x2, y2);

            PointF2 anchor = new PointF2(context.startX, context.startY);
            if (offset != 0.0f)
            {
                LineEquation equation = new LineEquation(anchor, intersection);
                anchor = GeometryUtil.offsetPoint(equation, anchor, intersection, offset);
            }

            context.path.addLast(PathItem.moveTo(anchor.getX(), anchor.getY()));
            context.path.addLast(PathItem.lineTo(intersection.getX(), intersection.getY()));

            float[] p1 = new float[8];
            float[] p2 = new float[8];
            // Only p2 is used: its control point at indices 2 and 3 and its end at indices 4 and 5
            // form the quadratic appended after the crossing.
            GeometryMath.splitCurve(t, new float[]{context.lastX, context.lastY, x1, y1, x2, y2}, 0, p1, 0, p2, 0);

            x2 = p2[4];
            y2 = p2[5];
            context.path.addLast(PathItem.quadTo(p2[2], p2[3], x2, y2));

            {
                float[] direction = bezier.computeLineDirection(context.startX, context.startY, intersection.getX(), intersection.getY());
                context.direction = new PointF2(direction[0], direction[1]);
            }
            context.capDone = true;
        }
        // In the cut branch x2 and y2 were reassigned from p2, so the last point follows the
        // emitted curve.
        updatePoint(context, x2, y2);
    }

    @Override
    protected void processCurveTo(TraceContext context)
    {
        float x1 = context.values[0];
        float y1 = context.values[1];
        float x2 = context.values[2];
        float y2 = context.values[3];
        float x3 = context.values[4];
        float y3 = context.values[5];

        double distance = GeometryUtil.distance(context.startX, context.startY, x3, y3);

        float offset = getJoinOffset();
        if (distance < context.radius && Math.abs(offset) < context.radius)
        {
            // the segment ends within the join: only the direction is updated
            float[] direction = bezier.computeLineDirection(context.startX, context.startY, x3, y3);
            context.direction = new PointF2(direction[0], direction[1]);
        }
        else
        {
            // Same search as the quadratic case, for the cubic taken from the last point.
            float t = solveCubicParam(context.radius, context.startX, context.startY, context.lastX, context.lastY, x1, y1, x2, y2, x3, y3);

            PointF2 intersection = GeometryUtil.cubicPoint(t, context.lastX, context.lastY, x1, y1, x2, y2, x3, y3);

            PointF2 anchor = new PointF2(context.startX, context.startY);
            if (offset != 0.0f)
            {
                LineEquation equation = new LineEquation(anchor, intersection);
                anchor = GeometryUtil.offsetPoint(equation, anchor, intersection, offset);
            }

            context.path.addLast(PathItem.moveTo(anchor.getX(), anchor.getY()));
            context.path.addLast(PathItem.lineTo(intersection.getX(), intersection.getY()));

            float[] p1 = new float[8];
            float[] p2 = new float[8];
            // Same split as the quadratic case, with the two control points at p2 indices 2 to 5
            // and the end at 6 and 7.
            GeometryMath.splitCurve(t, new float[]{context.lastX, context.lastY, x1, y1, x2, y2, x3, y3}, 0, p1, 0, p2, 0);

            x3 = p2[6];
            y3 = p2[7];
            context.path.addLast(PathItem.curveTo(p2[2], p2[3], p2[4], p2[5], x3, y3));

            {
                float[] direction = bezier.computeLineDirection(context.startX, context.startY, intersection.getX(), intersection.getY());
                context.direction = new PointF2(direction[0], direction[1]);
            }
            context.capDone = true;
        }
        // Sets the last point directly rather than through updatePoint, to the original end or to
        // the end read from p2.
        context.lastX = x3;
        context.lastY = y3;
    }
}
