/*
 * Crops a TIFF frame and remaps its Bezier path points into the cropped area. crop turns the pixel
 * rectangle into fractions of the frame's width and height. It then maps each knot's path points
 * to 0..1 positions inside that rectangle, clamping points that fall outside. Only after that does
 * it crop the frame through runUnbound.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffpath;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.internal.callbacks.actions.ExportAction;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/// <summary>
/// Crops the Path resources on a Tiff frame.
/// </summary>
public class RectangleCropper extends PathEditorBase {
    /**
     * Bounds for clamped coordinates: points before the crop start go to 0 and points past its end
     * go to 1.
     */
    private static final float MIN_RATIO = 0f;
    private static final float MAX_RATIO = 1f;

    /// <summary>
    /// Initializes a new instance of the <see cref="RectangleCropper"/> class.
    /// </summary>
    /// <param name="frame">The frame.</param>
    public RectangleCropper(TiffFrame frame) {
        super(frame);
    }

    /// <summary>
    /// Crops PathResource Records by specified rect.
    /// </summary>
    /// <param name="rect">The rect.</param>
    public final void crop(final Rectangle rect) {
        final RectangleCropper self = this;

        // Scaling runs before the crop because toRelativeRectangle reads the frame's current width
        // and height.
        scalePaths(rect);

        runUnbound(new ExportAction() {
            @Override
            public void execute() {
                self.getFrame().crop(rect);
            }
        });
    }

    private void scalePaths(Rectangle rect) {
        // The relative bounds are computed once and shared by every record.
        final RectangleF bounds = toRelativeRectangle(rect);

        forEachBezierRecord(new ActionDelegate2<BezierKnotRecord>() {
            @Override
            public void invoke(BezierKnotRecord r) {
                scaleRecord(r, bounds);
            }
        });
    }

    private static void scaleRecord(BezierKnotRecord r, RectangleF bounds) {
        // The record gets a new array; point order is kept.
        r.setPathPoints(scalePoints(r.getPathPoints(), bounds));
    }

    private static PointF[] scalePoints(PointF[] points, final RectangleF bounds) {
        List<PointF> scaled = new List<PointF>();
        for (PointF pf : points) {
            scaled.addItem(scalePoint(pf, bounds));
        }

        return scaled.toArray(new PointF[0]);
    }

    private static PointF scalePoint(PointF pf, final RectangleF bounds) {
        return new PointF(
                normalizeCoord(pf.getX(), bounds.getX(), bounds.getRight(), bounds.getWidth()),
                normalizeCoord(pf.getY(), bounds.getY(), bounds.getBottom(), bounds.getHeight()));
    }

    /**
     * Example with start 0.25, size 0.5 and end 0.75: a coordinate of 0.5 gives (0.5 − 0.25) / 0.5
     * = 0.5, a coordinate of 0.1 gives 0 and 0.9 gives 1. With size 0 and coord equal to start,
     * float division yields NaN.
     */
    private static float normalizeCoord(final float coord, final float start,
                                        final float end, final float size) {
        if (coord < start) {
            return MIN_RATIO;
        } else if (coord > end) {
            return MAX_RATIO;
        }

        return (coord - start) / size;
    }

    private RectangleF toRelativeRectangle(Rectangle rect) {
        // Example: a 200×100 frame and rectangle (50, 25, 100, 50) give (0.25, 0.25, 0.5, 0.5).
        final float rw = 1f / getFrame().getWidth();
        final float rh = 1f / getFrame().getHeight();
        return new RectangleF(
                rect.getX() * rw,
                rect.getY() * rh,
                rect.getWidth() * rw,
                rect.getHeight() * rh);
    }
}
