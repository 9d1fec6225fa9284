package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeItem;

import java.util.Iterator;

/**
 * Abstract parent class for arrow caps.
 */
abstract public class TriangleCap extends LineCap {
    /** The computed left wing point. */
    protected FloatPoint leftWing;

    /** The computed right wing point. */
    protected FloatPoint rightWing;

    /** The computed arrow head point. */
    protected FloatPoint apex;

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
    protected TriangleCap(final float w, final PathBuilder s,
                          final FloatPoint angleStart, final FloatPoint angleEnd,
                          final FloatPoint rawStart, final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    /**
     * Compute the base points of the arrow with respect to the base point.
     * Start gets nearer end, pointing at end.
     *
     * @param start
     *            the start point of the segment.
     * @param end
     *            the end point of the segment.
     */
    protected void computeWings(final FloatPoint start, final FloatPoint end) {
        // Length of the arrow head along the line.
        float RT3OV2 = (float) Math.sqrt(3.0f) / 2f;
        // Height of an equilateral triangle with side 2 * width. The wings sit width to each side
        // of the line, so the head is equilateral. Example: width 2 gives len ≈ 3.46 and a side of
        // 4.
        float len = RT3OV2 * (2 * width);
        float dy = Math.abs(start.getY() - end.getY());
        float dx = Math.abs(start.getX() - end.getX());
        // start and end must differ. A zero hypo makes nx and ny NaN, and then every computed
        // point is NaN.
        float hypo = (float) Math.sqrt(dx * dx + dy * dy);
        float ny = dy / hypo;
        float nx = dx / hypo;
        dy = len * ny;
        dx = len * nx;

        // Set the base point for the arrow head that sits on the line.
        float bpx = end.getX();
        float bpy = end.getY();

        // Left and right create the endpoints for the base perpendicular of the
        // arrow head.
        float lefty = start.getX() < end.getX() ? bpx - dx : bpx + dx;
        // (lefty, leftx) is the point len back from end toward start. The comparisons pick the
        // sign because dx and dy are magnitudes.
        float leftx = start.getY() < end.getY() ? bpy - dy : bpy + dy;

        // Now make two vectors off that point that will point back along the
        // bit of line we are on. Forward, normal, backward.
        FloatPoint back = new FloatPoint(bpx - lefty, bpy - leftx);

        // Any (x, y) with x * back.x + y * back.y == 0 is perpendicular to back. That is (1, -bx /
        // by) when by is non-zero, and (0, 1) when back is horizontal.
        FloatPoint norm = back.getY() == 0 ? new FloatPoint(-back.getY() / back.getX(), 1)
                : new FloatPoint(1, -back.getX() / back.getY());

        // Each wing lies width from the base point, so the base of the head is 2 * width across.
        norm = LineCap.resize(norm, width);

        dx = Math.abs(norm.getX());
        dy = Math.abs(norm.getY());

        // Finally we generate the points to create the triangle perpendicular
        // to the back vector.
        if (back.getX() > 0) {
            if (back.getY() > 0) {
                leftWing = new FloatPoint(lefty - dx, leftx + dy);
                rightWing = new FloatPoint(lefty + dx, leftx - dy);
            } else {
                leftWing = new FloatPoint(lefty + dx, leftx + dy);
                rightWing = new FloatPoint(lefty - dx, leftx - dy);
            }
        } else {
            if (back.getY() > 0) {
                leftWing = new FloatPoint(lefty - dx, leftx - dy);
                rightWing = new FloatPoint(lefty + dx, leftx + dy);
            } else {
                leftWing = new FloatPoint(lefty + dx, leftx - dy);
                rightWing = new FloatPoint(lefty - dx, leftx + dy);
            }
        }

        // The apex sits on end itself, so end must be the point the arrow points at.
        apex = new FloatPoint(bpx, bpy);
    }

    /**
     * This will locate the hit by testing the segment from the left wing to the
     * right wing against the path.
     * @param points
     *            The iterator of stroke items in the path.
     */
    protected Trimmed findHit(final Iterator<StrokeItem> points) {
        // Tests the segment across the base between the wings. computeWings must have set both
        // wings first.
        return findIntersection(leftWing, rightWing, points);
    }
}
