package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeItem;

import java.util.Iterator;

/**
 * Abstract class for diamond style caps. Will have both left and right
 * inner/outer edges.
 */
abstract public class DiamondCap extends LineCap {
    /** The computed left outer point. */
    protected FloatPoint leftOuter;

    /** The computed right outer point. */
    protected FloatPoint rightOuter;

    /** The computed left inner point. */
    protected FloatPoint leftInner;

    /** The computed right inner point. */
    protected FloatPoint rightInner;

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
    protected DiamondCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                         final FloatPoint angleEnd, final FloatPoint rawStart,
                         final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    /**
     * Compute the edge points of the diamond with respect to the base point.
     * Start gets nearer end, pointing at end.
     *
     * @param start
     *            the start point of the segment.
     * @param end
     *            the end point of the segment.
     */
    protected void computeWings(final FloatPoint start, final FloatPoint end) {
        // The half-length of the diamond along the line is 0.75 * width. Example: width 4 gives
        // len 3.
        float len = 1.5f * width / 2;
        float dy = Math.abs(start.getY() - end.getY());
        float dx = Math.abs(start.getX() - end.getX());
        // start and end must differ, or nx and ny become NaN.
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
        // (lefty, leftx) is len back from end toward start, and (righty, rightx) is len beyond it.
        // The inner and outer points are built around these two.
        float leftx = start.getY() < end.getY() ? bpy - dy : bpy + dy;

        float righty = start.getX() < end.getX() ? bpx + dx : bpx - dx;
        float rightx = start.getY() < end.getY() ? bpy + dy : bpy - dy;

        // Now make two vectors off that point that will point back along the
        // bit of line we are on. Forward, normal, backward.
        FloatPoint back = new FloatPoint(bpx - lefty, bpy - leftx);

        FloatPoint norm = back.getY() == 0 ? new FloatPoint(-back.getY() / back.getX(), 1)
                : new FloatPoint(1, -back.getX() / back.getY());

        // Same length as len, so each corner sits len off the line.
        norm = LineCap.resize(norm, 1.5f * width / 2);

        dx = Math.abs(norm.getX());
        dy = Math.abs(norm.getY());

        // Finally we generate the points perpendicular to the back vector.
        if (back.getX() > 0) {
            if (back.getY() > 0) {
                leftOuter = new FloatPoint(lefty - dx, leftx + dy);
                rightOuter = new FloatPoint(righty - dx, rightx + dy);

                leftInner = new FloatPoint(lefty + dx, leftx - dy);
                rightInner = new FloatPoint(righty + dx, rightx - dy);
            } else {
                leftOuter = new FloatPoint(lefty + dx, leftx + dy);
                rightOuter = new FloatPoint(righty + dx, rightx + dy);

                leftInner = new FloatPoint(lefty - dx, leftx - dy);
                rightInner = new FloatPoint(righty - dx, rightx - dy);
            }

        } else {
            if (back.getY() > 0) {
                leftOuter = new FloatPoint(lefty - dx, leftx - dy);
                rightOuter = new FloatPoint(righty - dx, rightx - dy);

                leftInner = new FloatPoint(lefty + dx, leftx + dy);
                rightInner = new FloatPoint(righty + dx, rightx + dy);
            } else {
                leftOuter = new FloatPoint(lefty + dx, leftx - dy);
                rightOuter = new FloatPoint(righty + dx, rightx - dy);

                leftInner = new FloatPoint(lefty - dx, leftx + dy);
                rightInner = new FloatPoint(righty - dx, rightx + dy);
            }
        }
    }

    /**
     * This will locate the hit by testing the segment from the left outer to
     * the left inner point against the path.
     * @param points
     *            The iterator of stroke items in the path.
     */
    protected Trimmed findHit(final Iterator<StrokeItem> points) {
        // Tests the cross segment through the left point. computeWings must have run first.
        return findIntersection(leftOuter, leftInner, points);
    }
}
