package com.belvovio.signature.internal.geometry3;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Point3D;
import com.belvovio.signature.internal.vendor.cad.core.internal.paths.PathPart;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.vendor.cad.core.system.collections.Generic.List;

/**
 * A polyline or text piece taken from one path part, together with its lazily computed bounds.
 */
public class Contour {
    /**
     * The bounds are computed once, on the first call to getMin or getMax, and kept after that.
     * Later changes to the points or the list do not refresh them.
     */
    private boolean boundsComputed = false;
    private Point3D min;
    private Point3D max;
    /**
     * -1 until a caller assigns an index.
     */
    private int index = -1;
    private List<Point3D> points;
    private boolean filled;
    private boolean reversed;
    private StrokeStyle[] segments;
    /**
     * Flag indicating that source segment is closed.
     */
    private final boolean closed;

    /**
     * Gets the points of the contour.
     */
    public final List<Point3D> getPoints() {
        return points;
    }

    public final void setPoints(List<Point3D> value) {
        points = value;
    }

    public final boolean isFilled() {
        return filled;
    }

    public final void setFilled(boolean value) {
        filled = value;
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final void setReversed(boolean value) {
        reversed = value;
    }

    /**
     * Gets the styles of segments of the contour.
     */
    public final StrokeStyle[] getSegments() {
        return segments;
    }

    public final void setSegments(StrokeStyle[] value) {
        segments = value;
    }

    /**
     * Gets a value indicating whether the source segment is closed.
     */
    public final boolean isClosed() {
        return closed;
    }

    /**
     * Gets the minimum corner of the bounding box of the points.
     */
    public final Point3D getMin() {
        if (!boundsComputed) {
            computeBounds();
        }

        return min;
    }

    /**
     * Gets the maximum corner of the bounding box of the points.
     */
    public final Point3D getMax() {
        if (!boundsComputed) {
            computeBounds();
        }

        return max;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    private TextRun source;

    public final TextRun getSource() {
        return source;
    }

    public final void setSource(TextRun value) {
        source = value;
    }

    /**
     * Gets the width of the contour.
     */
    private float width;

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    /**
     * Gets a value indicating whether contour is loop: first point is equal to last one.
     */
    public final boolean isLoop() {
        // Zero or one point counts as a loop, so callers never try to close such a contour by
        // repeating point 0.
        if (points.size() < 2) {
            return true;
        }

        // Uses Point3D.equals, so the two ends must match exactly; points that are merely close do
        // not count.
        return points.get_Item(0).equals(points.get_Item(points.size() - 1));
    }

    public Contour(PathPart part) {
        this.closed = part.isClosed();
        // When the part has no points, the list stays null.
        if (part.getPoints() != null) {
            // The points are copied into a new list, so adding a closing point does not grow the
            // part's own array.
            this.points = new List<Point3D>(BaseArray.wrapArray(part.getPoints()));
        }
        this.source = part.getSource();
        this.width = part.getWidth();
    }

    /**
     * Computes the bounding box of the points.
     */
    private void computeBounds() {
        List<Point3D> points = this.points;

        // An empty contour gets default-constructed corners for both min and max instead of a box.
        if (points.size() > 0) {
            double minX = points.get_Item(0).getX();
            double minY = points.get_Item(0).getY();
            double maxX = points.get_Item(0).getX();
            double maxY = points.get_Item(0).getY();
            // Starting from point 0 and scanning the rest gives the axis-aligned box. For example,
            // points (1,5), (3,2) and (0,4) give min (0,2) and max (3,5).
            for (int i = 1; i < points.size(); i++) {
                Point3D p = points.get_Item(i);
                if (p.getX() < minX) {
                    minX = p.getX();
                }

                if (p.getX() > maxX) {
                    maxX = p.getX();
                }

                if (p.getY() < minY) {
                    minY = p.getY();
                }

                if (p.getY() > maxY) {
                    maxY = p.getY();
                }
            }

            min = new Point3D(minX, minY);
            max = new Point3D(maxX, maxY);
        } else {
            min = new Point3D();
            max = new Point3D();
        }

        boundsComputed = true;
    }
}
