package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeItem;

import java.util.Iterator;

/**
 * Abstract class for the wedge caps. Will have both left and right wings and a
 * 'base' point based off the start of the second vector for the wedge.
 */
abstract public class WedgeCap extends LineCap {
    /** The computed left wing point. */
    protected FloatPoint leftWing;

    /** The computed right wing point. */
    protected FloatPoint rightWing;

    /** The computed arrow head point. */
    protected FloatPoint apex;

    /**
     * The computed base point of the wedge, the point from which the two wings
     * fan out.
     */
    protected FloatPoint base;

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
    protected WedgeCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                       final FloatPoint angleEnd, final FloatPoint rawStart,
                       final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    /**
     * Compute the wing, apex and base points of the wedge with respect to the
     * end point.
     *
     * @param start
     *            the start point of the segment.
     * @param end
     *            the end point of the segment.
     */
    protected void computeWings(final FloatPoint start, final FloatPoint end) {
        // Scale factor for the size of the wedge.
        float RT5OV2 = width <= 1 ? (float) Math.sqrt(4.5f) : 1f;

        // The scale is sqrt(4.5) ≈ 2.12 for widths up to 1 and 1 above that, so len drops at that
        // boundary. Width 1 gives ≈ 2.12, width 1.01 gives 1.01, and width 4 gives 4.
        float len = RT5OV2 * width;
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
        float leftx = start.getY() < end.getY() ? bpy - dy : bpy + dy;

        // (righty, rightx) is len beyond end, away from start. (lefty, leftx) is len back toward
        // start.
        float righty = start.getX() < end.getX() ? bpx + dx : bpx - dx;
        float rightx = start.getY() < end.getY() ? bpy + dy : bpy - dy;

        // Now make two vectors off that point that will point back along the
        // bit of line we are on. Forward, normal, backward.
        FloatPoint back = new FloatPoint(bpx - lefty, bpy - leftx);

        FloatPoint norm = back.getY() == 0 ? new FloatPoint(-back.getY() / back.getX(), 1)
                : new FloatPoint(1, -back.getX() / back.getY());

        // Uses the same length as len along the line, so the wings, apex and base each lie len
        // from end.
        norm = LineCap.resize(norm, width * RT5OV2);

        dx = Math.abs(norm.getX());
        dy = Math.abs(norm.getY());

        // Finally we generate the wing points perpendicular to the back vector.
        if (back.getX() > 0) {
            if (back.getY() > 0) {
                leftWing = new FloatPoint(bpx - dx, bpy + dy);
                rightWing = new FloatPoint(bpx + dx, bpy - dy);
            } else {
                leftWing = new FloatPoint(bpx + dx, bpy + dy);
                rightWing = new FloatPoint(bpx - dx, bpy - dy);
            }
        } else {
            if (back.getY() > 0) {
                leftWing = new FloatPoint(bpx - dx, bpy - dy);
                rightWing = new FloatPoint(bpx + dx, bpy + dy);
            } else {
                leftWing = new FloatPoint(bpx + dx, bpy - dy);
                rightWing = new FloatPoint(bpx - dx, bpy + dy);
            }
        }

        apex = new FloatPoint(righty, rightx);
        // base is the point behind end. findHit tests segments from here out to each wing.
        base = new FloatPoint(lefty, leftx);
    }

    /**
     * This will locate the hit by testing the segment from the base to the
     * given point against the path.
     *
     * @param castedPoint
     *            The wing point to test from the base.
     * @param points
     *            The iterator over the set of stroke items.
     */
    protected Trimmed findHit(final FloatPoint castedPoint, final Iterator<StrokeItem> points) {
        // castedPoint should be leftWing or rightWing, and computeWings must already have set
        // base.
        return findIntersection(base, castedPoint, points);
    }
}
