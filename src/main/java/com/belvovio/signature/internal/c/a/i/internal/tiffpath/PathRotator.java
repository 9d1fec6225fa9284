/*
 * Rotates or flips a TIFF frame and keeps its Bezier path points in step with it. rotateFlip first
 * rewrites the points of every knot record through one shared PointFTransform, adding a fixed
 * offset, and then rotates the frame itself through runUnbound. Both steps use the same flip
 * value.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffpath;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.internal.callbacks.actions.ExportAction;
import com.belvovio.signature.internal.c.a.i.internal.transform.PointFTransform;
import com.belvovio.signature.internal.array.ActionDelegate2;

/// <summary>
/// PathRotator rotates Path resources of Tiff image frame.
/// </summary>
public class PathRotator extends PathEditorBase {
    /**
     * One transform instance serves every point; its source is replaced for each point and its
     * result is read straight after applyRotateFlip.
     */
    private final PointFTransform transform = new PointFTransform(0f, 0f);

    /// <summary>
    /// Initializes a new instance of the <see cref="PathRotator"/> class.
    /// </summary>
    /// <param name="frame">The frame.</param>
    public PathRotator(TiffFrame frame) {
        super(frame);
    }

    public final void rotateFlip(final int flip) {
        // Paths are transformed before the frame is rotated.
        computeOffset(flip);

        runUnbound(new ExportAction() {
            @Override
            public void execute() {
                getFrame().rotateFlip(flip);
            }
        });
    }

    private void computeOffset(final int flip) {
        // The offset is computed for a square of side 2 × MAX_COORDINATE = 16777214 and is added
        // to every transformed point in rotatePoint.
        final Point offset = PointFTransform.getRotateFlipPoint(MAX_COORDINATE * 2, MAX_COORDINATE * 2, flip);

        forEachBezierRecord(new ActionDelegate2<BezierKnotRecord>() {
            @Override
            public void invoke(BezierKnotRecord r) {
                applyRotation(r, offset, flip);
            }
        });
    }

    private void applyRotation(BezierKnotRecord r, Point offset, int flip) {
        // The record gets a new array rather than having its existing points changed in place.
        r.setPoints(rotatePoints(r.getPoints(), offset, flip));
    }

    private Point[] rotatePoints(Point[] points, Point offset, int flip) {
        final Point[] newPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            newPoints[i] = rotatePoint(points[i], offset, flip);
        }

        return newPoints;
    }

    private Point rotatePoint(Point pt, Point offset, int flip) {
        // X and Y go in swapped and come out swapped back: a point with X=10, Y=20 enters as (20,
        // 10); a rounded result (a, b) returns as (offsetY + b, offsetX + a).
        transform.setSource(Point.to_PointF(new Point(pt.getY(), pt.getX())));
        transform.applyRotateFlip(flip);
        Point newPoint = Point.round(transform.getResult());
        return (new Point(offset.getY() + newPoint.getY(), offset.getX() + newPoint.getX()));
    }
}
