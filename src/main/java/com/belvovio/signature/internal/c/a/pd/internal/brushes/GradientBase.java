/*
 * Common base for gradient brushes that keeps a gradient rectangle, an angle and two flags, and
 * derives the Brush2 transform from the rectangle. The point and rectangle constructors first
 * normalize the rectangle so neither side is zero. Every constructor then builds the transform
 * with computeTransform and installs it through setTransform, which also marks the brush as
 * modified. Point-based constructors reject equal points and derive the angle from where the first
 * point sits on the rectangle, while rectangle-based ones take the angle as given. After
 * construction, only setRectangle rebuilds the transform.
 */
package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.ParallelogramMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

@Attribute2
public abstract class GradientBase extends Brush2 {
    /**
     * The default constructor replaces this object with a new unit rectangle. The others keep it
     * and have normalizeRectangle copy the normalized value into it.
     */
    private RectangleF2 rectangle = new RectangleF2();
    private float angle;
    private boolean scalable;
    private boolean gammaCorrection;

    /**
     * Unit rectangle at the origin with angle 45. Scalable and gamma correction stay false.
     */
    protected GradientBase() {
        angle = 45;
        rectangle = new RectangleF2(0, 0, 1, 1);
        setTransform(computeTransform(rectangle));
    }

    protected GradientBase(Point2 point1, Point2 point2) {
        // Uses exact equality on both coordinates. Points that differ in only one coordinate pass,
        // and the resulting zero side is then widened to 1 by normalizeRectangle.
        if (point1.getX() == point2.getX() && point1.getY() == point2.getY()) {
            throw new ArgumentException("point1 and point2 should be different.");
        }

        // The angle below is computed against this normalized rectangle, not the raw one.
        normalizeRectangle(RectangleF2.to_RectangleF(Rectangle2.fromPoints(point1, point2)));
        angle = computeAngle(rectangle, Point2.to_PointF(point1));
        setTransform(computeTransform(rectangle));
    }

    protected GradientBase(PointF2 point1, PointF2 point2) {
        if (point1.getX() == point2.getX() && point1.getY() == point2.getY()) {
            throw new ArgumentException("point1 and point2 should be different.");
        }

        normalizeRectangle(RectangleF2.fromPoints(point1, point2));
        angle = computeAngle(rectangle, point1);
        setTransform(computeTransform(rectangle));
    }

    protected GradientBase(Rectangle2 rect, float angle, boolean scalable) {
        this(RectangleF2.to_RectangleF(rect), angle, scalable);
    }

    protected GradientBase(RectangleF2 rect, float angle, boolean scalable) {
        normalizeRectangle(rect);
        this.angle = angle;
        this.scalable = scalable;
        setTransform(computeTransform(rectangle));
    }

    public RectangleF2 getRectangle() {
        return rectangle;
    }

    /**
     * Rebuilds the transform from the new rectangle, as the constructors do.
     */
    public void setRectangle(RectangleF2 value) {
        normalizeRectangle(value);
        setTransform(computeTransform(rectangle));
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Only stores the angle. The transform is not rebuilt, since computeTransform uses only the
     * rectangle.
     */
    public void setAngle(float value) {
        angle = value;
    }

    public boolean isScalable() {
        return scalable;
    }

    public void setScalable(boolean value) {
        scalable = value;
    }

    public boolean isGammaCorrection() {
        return gammaCorrection;
    }

    public void setGammaCorrection(boolean value) {
        gammaCorrection = value;
    }

    private static ClipPath computeTransform(RectangleF2 rect) {
        // A zero side yields a default ClipPath instead of a matrix built from coinciding corners.
        if (rect.getWidth() == 0 || rect.getHeight() == 0) {
            return new ClipPath();
        }

        float left = rect.getLeft();
        float right = rect.getLeft() + rect.getWidth();
        float top = rect.getTop();
        float bottom = rect.getTop() + rect.getHeight();

        // The transform is built from the bottom-left and top-right corners of the rectangle.
        FloatPoint pt0 = new FloatPoint(left, bottom);
        FloatPoint pt1 = new FloatPoint(right, top);

        // Both colours are empty because only the matrix geometry is read afterwards. For the unit
        // rectangle the corners passed are (0, 1) and (1, 0).
        ParallelogramMatrix matrix = new ParallelogramMatrix(
                pt0, pt1, ArgbColor.getEmpty(), ArgbColor.getEmpty());

        float[] elem = matrix.getMatrix().getElements();

        return new ClipPath(elem[0], elem[1], elem[2], elem[3], elem[4], elem[5]);
    }

    /**
     * Picks one of four angles by exact comparison with the left and top edges. For a rectangle
     * with left 10 and top 20, the point (10, 20) gives 45, (10, 40) gives 315, (30, 20) gives 135
     * and (30, 40) gives 225.
     */
    private static float computeAngle(RectangleF2 rect, PointF2 point) {
        float resultAngle;

        if (point.getX() == rect.getLeft()) {
            if (point.getY() == rect.getTop()) {
                resultAngle = 45;
            } else {
                resultAngle = 315;
            }
        } else if (point.getY() == rect.getTop()) {
            resultAngle = 135;
        } else {
            resultAngle = 225;
        }

        return resultAngle;
    }

    /**
     * Changes the argument itself when a side is zero, then copies it into the field. For example,
     * width 0 and height 5 become width 1 and height 5.
     */
    private void normalizeRectangle(RectangleF2 value) {
        if (value.getWidth() == 0) {
            value.setWidth(1);
        }

        if (value.getHeight() == 0) {
            value.setHeight(1);
        }

        value.CloneTo(rectangle);
    }
}
