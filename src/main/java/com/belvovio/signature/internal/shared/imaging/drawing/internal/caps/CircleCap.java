package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeItem;

import java.util.Iterator;

/**
 * Abstract parent class for circle caps.
 */
abstract public class CircleCap extends LineCap {
    /** The computed center of the circle. */
    protected FloatPoint center;

    /**
     * The computed top of the circle, where the drawing of the circle starts.
     */
    protected FloatPoint top;

    /**
     * The computed left intersection (and truncation) information for the body.
     **/
    protected Trimmed leftHit;

    /**
     * The computed right intersection (and truncation) information for the
     * body.
     */
    protected Trimmed rightHit;

    /**
     * Constructor.
     *
     * @param w
     *            The width the stroke.
     * @param s
     *            The working path.
     * @param angleStart
     *            The original start of the angle segment.
     * @param angleEnd
     *            The original end of the angle segment.
     * @param rawStart
     *            The original start of the raw segment.
     * @param rawEnd
     *            The original end of the raw segment.
     */
    protected CircleCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                        final FloatPoint angleEnd, final FloatPoint rawStart,
                        final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    /**
     * Compute the top point of the circle with respect to the base point. The
     * center of the circle is the end point.
     *
     * @param start
     *            the start point of the segment.
     * @param end
     *            the end point of the segment.
     */
    protected void layout(final FloatPoint start, final FloatPoint end) {
        // The radius equals the stroke width, so the circle is 2 * width across. The start
        // argument is not read; only end places the circle.
        float radius = width; // On each side
        float bpx = end.getX();
        float bpy = end.getY();

        float tx = bpx;
        // top is radius above the center in y. draw starts and ends here.
        float ty = bpy - radius;

        center = new FloatPoint(bpx, bpy);
        top = new FloatPoint(tx, ty);
    }

    @Override
    public void draw() {
        // Bezier approximation constant for a quarter circle.
        float CONSTANT = (float) 0.5522848;

        // Each quarter arc sets its control points offset away from its end points. Example: width
        // 2 gives offset ≈ 1.10.
        float offset = CONSTANT * width;

        // The circle is drawn as four cubic curves starting at the top point.
        float sx = top.getX();
        float sy = top.getY();

        // layout must have run first, because top is read here.
        canvas.moveToReverse(sx, sy);

        // The arcs run from top through (sx + width, sy + width), (sx, sy + 2 * width) and (sx -
        // width, sy + width), then back to top. Example: center (0, 0) and width 2 give top (0,
        // -2) and the waypoints (2, 0), (0, 2), (-2, 0).
        canvas.cubicTo(sx, sy, sx + offset, sy, sx + width, sy + width - offset, sx + width, sy + width);

        canvas.cubicTo(sx + width, sy + width, sx + width, sy + width + offset, sx + offset, sy + 2 * width, sx, sy
                + 2 * width);

        canvas.cubicTo(sx, sy + 2 * width, sx - offset, sy + 2 * width, sx - width, sy + width + offset, sx - width, sy
                + width);

        canvas.cubicTo(sx - width, sy + width, sx - width, sy + width - offset, sx - offset, sy, sx, sy);
    }

    /**
     * This will locate the hit by testing each segment of the path against the
     * circle around the center.
     * @param points
     *            The iterator of stroke items in the path.
     */
    protected Trimmed findHit(final Iterator<StrokeItem> points) {
        FloatPoint hit = null;
        int seen = 0;
        FloatPoint previousPoint = null;
        // Stops at the first segment that meets the circle.
        while (hit == null && points.hasNext()) {
            seen++;
            FloatPoint currentPoint = points.next().toPoint();
            if (previousPoint != null) {
                FloatPoint[] hits = circleIntersect(previousPoint, currentPoint, center, width);

                if (hits.length > 0) {
                    // We take whatever point was seen last.
                    hit = hits[hits.length - 1];
                }
            }

            previousPoint = currentPoint;
        }

        // Same skipped rule as findIntersection: the item closing the hit segment is kept, and
        // with no hit everything scanned is trimmed.
        return new Trimmed(hit, hit == null ? seen : seen - 1);
    }

    /**
     * This computes the intersection points of the segment from p1 to p2 with
     * the circle. Returns no point if they do not meet, one point if the line
     * is tangent or only one lies on the segment, else two points.
     *
     * @param p1
     *            The start of the line/ray
     * @param p2
     *            The end of the line/ray
     * @param center
     *            The center of the circle
     * @param radius
     *            The radius of the circle
     * @return The intersection points.
     */
    private static FloatPoint[] circleIntersect(final FloatPoint p1, final FloatPoint p2, final FloatPoint center,
                                                final float radius) {
        float dx = p2.getX() - p1.getX();
        float dy = p2.getY() - p1.getY();
        float cx = center.getX() - p1.getX();
        float cy = center.getY() - p1.getY();

        float dot = dx * dx + dy * dy;
        float b = dx * cx + dy * cy;
        float c = cx * cx + cy * cy - radius * radius;
        // Only hits on the segment from p1 to p2 are kept, that is where -t lies in [0,1].
        float i = b / dot;
        float d = i * i - c / dot;

        // A negative discriminant means the line passes outside the circle.
        if (d < 0) {
            return new FloatPoint[0]; // No intersect
        }

        float t1 = -i + (float) Math.sqrt(d);
        float t2 = -i - (float) Math.sqrt(d);

        // Example: p1 (-5, 0), p2 (5, 0), center (0, 0) and radius 2 give i = 0.5 and d = 0.04.
        // The results are (-2, 0), then (2, 0).
        FloatPoint result1 = new FloatPoint(p1.getX() - t1 * dx, p1.getY() - t1 * dy);
        boolean on1 = t1 <= 0 && t1 >= -1;

        // Only an exact zero counts as tangent. A near tangent still yields two close points.
        if (d == 0) {
            return on1 ? new FloatPoint[]{result1} : new FloatPoint[0];
        }

        FloatPoint result2 = new FloatPoint(p1.getX() - t2 * dx, p1.getY() - t2 * dy);
        boolean on2 = t2 <= 0 && t2 >= -1;
        if (on1 && on2) {
            return new FloatPoint[]{result1, result2};
        }
        if (on2) {
            return new FloatPoint[]{result2};
        }
        return on1 ? new FloatPoint[]{result1} : new FloatPoint[0];
    }
}
