package com.belvovio.signature.internal.c.a.a.g.transform2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;

/**
 * Represents a graphical element that can be transformed.
 */
public abstract class BoundedNode extends CompositeElement implements Styled
{
    /** Stores the current affine transformation matrix. */
    protected Matrix2 transform;

    /** Stores optional graphics path that defines the overlay region or clipping path. */
    protected GraphicsPath2 overlay;

    /**
     * Gets the transformation matrix representing the current state of the transformable element.
     * @return A {@link Matrix2} representing the current transformation of the element.
     */
    @Override
    public final Matrix2 getMatrix()
    {
        // A dirty element reports no matrix at all, so callers get null until it is clean, even
        // when a transform has been set.
        return (!this.dirty) ? this.transform : null;
    }

    /**
     * Sets the transformation matrix for this element.
     * @param value The {@link Matrix2} to be applied.
     */
    public void setOverlay(Matrix2 value)
    {
        this.transform = value;
    }

    /**
     * Gets an instance of {@link GraphicsPath2}, which defines an overlay or clipping region.
     * @return A {@link GraphicsPath2} defining the current effect or overlay area, or {@code null} if not set.
     */
    @Override
    public GraphicsPath2 getEffect()
    {
        return this.overlay;
    }

    /**
     * Sets the graphics path used as an effect or overlay.
     * @param value A {@link GraphicsPath2} object that defines the new vector path.
     */
    public void setEffect(GraphicsPath2 value)
    {
        this.overlay = value;
    }

    /**
     * Updates a bounding box defined by corner points using the combined transformation matrix.
     * When an overlay is set, the element's bounds are limited to the overlay's bounds.
     * @param min {@link Point2} representing the top-left corner of the bounding box.
     * @param max {@link Point2} representing the bottom-right corner of the bounding box.
     * @param parent {@link Matrix2} representing any parent's transformation.
     * @param needUpdate Passed on to the underlying bounds calculation.
     */
    @Override
    public void applyTransform(Point2[] min, Point2[] max, Matrix2 parent, boolean needUpdate)
    {
        Matrix2 matrix2;
        // The parent matrix is copied before multiplying so the caller's matrix is not changed;
        // the order is parent then this element's own transform.
        if (parent != null && this.transform != null) {
            matrix2 = parent.copy();
            matrix2.multiply(this.transform);
        } else {
            // If only one matrix exists it is used unchanged; if both are null, null is passed on.
            matrix2 = parent != null ? parent : this.transform;
        }
        if (this.overlay == null) {
            super.applyTransform(min, max, matrix2, needUpdate);
        } else {
            // The bounds are seeded with +/- Double.MAX_VALUE so the first real point replaces
            // them.
            Point2 o1min = new Point2(Double.MAX_VALUE, Double.MAX_VALUE);
            Point2 o1max = new Point2(-1.7976931348623157E308, -1.7976931348623157E308);
            Point2[] o1min1 = new Point2[]{o1min};
            Point2[] o1max1 = new Point2[]{o1max};
            this.overlay.applyTransform(o1min1, o1max1, matrix2, needUpdate);
            o1min = o1min1[0];
            o1max = o1max1[0];
            Point2 omin = new Point2(Double.MAX_VALUE, Double.MAX_VALUE);
            Point2 omax = new Point2(-1.7976931348623157E308, -1.7976931348623157E308);
            Point2[] omin1 = new Point2[]{omin};
            Point2[] omax1 = new Point2[]{omax};
            super.applyTransform(omin1, omax1, matrix2, needUpdate);
            omin = omin1[0];
            omax = omax1[0];
            // The element's bounds are clipped to the overlay's bounds by taking the larger
            // minimum and the smaller maximum on each axis.
            double minx = omin.getX() > o1min.getX() ? omin.getX() : o1min.getX();
            double maxx = omax.getX() > o1max.getX() ? o1max.getX() : omax.getX();
            double miny = omin.getY() > o1min.getY() ? omin.getY() : o1min.getY();
            double maxy = omax.getY() > o1max.getY() ? o1max.getY() : omax.getY();
            // The clipped box is then merged into the caller's box, and the result is written into
            // the existing min[0] and max[0] points rather than new ones.
            minx = minx < min[0].getX() ? minx : min[0].getX();
            maxx = maxx > max[0].getX() ? maxx : max[0].getX();
            miny = miny < min[0].getY() ? miny : min[0].getY();
            maxy = maxy > max[0].getY() ? maxy : max[0].getY();
            min[0].setX(minx);
            min[0].setY(miny);
            max[0].setX(maxx);
            max[0].setY(maxy);
        }
    }
}
