/*
 * Base for linear gradient brushes. It keeps a bounding rectangle, an angle, an angle-scaling flag
 * and a gamma flag, and derives the inherited transform from the rectangle alone. Constructors and
 * setRectangle rebuild the transform after the rectangle is set; setAngle and the flag setters
 * change only their fields. The two-point constructors reject identical points, build the
 * rectangle from the two points, and pick one of four angles from which corner point1 matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiPointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiPointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.TransformBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

@SerializableAttribute
public abstract class LinearGradientBrushBase extends TransformBrush
{
    private RectangleF rectangle = new RectangleF();
    private float angle;
    private boolean angleScalable;
    private boolean gammaCorrection;

    protected LinearGradientBrushBase()
    {
            super();
            // Defaults are 45 degrees over a unit rectangle at the origin, assigned directly
            // without going through storeRectangle.
            angle = 45f;
            rectangle = new RectangleF(0f, 0f, 1f, 1f);
            this.setTransform(createTransform(rectangle));
    }

    protected LinearGradientBrushBase(Point point1, Point point2)
    {
        // Both coordinates are compared exactly; points that differ on only one axis are accepted,
        // and any resulting zero side is widened to 1 by storeRectangle.
        if (point1.getX() == point2.getX() && point1.getY() == point2.getY())
                throw new ArgumentException("point1 and point2 should be different.");

        storeRectangle(RectangleF.to_RectangleF(Rectangle.fromPoints(point1, point2)));        // Assign a default value to angle, depending of points.
        // The angle depends on which corner of the stored rectangle point1 matches; see angleFor.
        angle = angleFor(rectangle, Point.to_PointF(point1));
        this.setTransform(createTransform(rectangle));
    }

    protected LinearGradientBrushBase(PointF point1, PointF point2)
    {
        if (point1.getX() == point2.getX() && point1.getY() == point2.getY())
            throw new ArgumentException("point1 and point2 should be different.");

        storeRectangle(RectangleF.fromPoints(point1, point2));

        angle = angleFor(rectangle, point1);
        this.setTransform(createTransform(rectangle));
    }

    protected LinearGradientBrushBase(Rectangle boundaryRect, float angle, boolean isAngleScaleable)
    {
        this(RectangleF.to_RectangleF(boundaryRect), angle, isAngleScaleable);
    }

    protected LinearGradientBrushBase(RectangleF boundaryRect, float angle, boolean isAngleScaleable)
    {
        storeRectangle(boundaryRect);
        // The angle is taken as given and plays no part in the transform built below.
        this.angle = angle;
        this.angleScalable = isAngleScaleable;

        this.setTransform(createTransform(rectangle));
    }

    public RectangleF getRectangle()
    {
        return rectangle;
    }

    public void setRectangle(RectangleF value)
    {
        storeRectangle(value);
        // Only a change of rectangle rebuilds the transform.
        this.setTransform(createTransform(rectangle));
    }

    public float getAngle()
    {
        return angle;
    }

    public void setAngle(float value)
    {
        angle = value;
    }

    public boolean isAngleScalable()
    {
        return angleScalable;
    }

    public void setAngleScalable(boolean value)
    {
        angleScalable = value;
    }

    public boolean getGammaCorrection()
    {
            return gammaCorrection;
    }
    
    public void setGammaCorrection(boolean value)
    {
            gammaCorrection = value;
    }

    private static Matrix createTransform(RectangleF rectangleF)
    {
        // A rectangle with a zero side yields a plain new Matrix instead of a corner mapping.
        if (rectangleF.getWidth() == 0 || rectangleF.getHeight() == 0)
            return new Matrix();

        // Example: rectangle (2, 3, 4, 5) gives left 2, right 6, top 3 and bottom 8, so ptA is (2,
        // 8) and ptB is (6, 3).
        float left = rectangleF.getLeft();
        float right = rectangleF.getLeft() + rectangleF.getWidth();
        float top = rectangleF.getTop();
        float bottom = rectangleF.getTop() + rectangleF.getHeight();

        // Map the bottom-left and top-right corners of the rectangle.
        GdiPointConverter ptA = new GdiPointConverter(left, bottom);
        GdiPointConverter ptB = new GdiPointConverter(right, top);

        // Only the two mapped corners are supplied, with the other two points empty; the first six
        // elements of the built matrix become the brush transform.
        float[] matrixElements =
            new TransformBuilder(ptA, ptB, GdiPointUtils.getEmpty(), GdiPointUtils.getEmpty()).toMatrix().getElements();
        return new Matrix(
                matrixElements[0],
                matrixElements[1],
                matrixElements[2],
                matrixElements[3],
                matrixElements[4],
                matrixElements[5]);
    }

    private static float angleFor(RectangleF rect, PointF point1)
    {
        float angle1;
        // Exact float comparisons with the edges: left and top give 45, left with any other Y
        // gives 315, not left with top gives 135, and anything else gives 225. Example: for a
        // rectangle at left 0, top 0, point1 (10, 0) fails the left test and matches top, giving
        // 135.
        if (point1.getX() == rect.getLeft())
        {
            if (point1.getY() == rect.getTop())
            {
                angle1 = 45f;
            }
            else // (point1.Y == rect.Bottom)
            {
                angle1 = 315f;
            }
        }
        else // (point1.X == rect.Right)
        {
            if (point1.getY() == rect.getTop())
            {
                angle1 = 135f;
            }
            else // (point1.Y == rect.Bottom)
            {
                angle1 = 225f;
            }
        }

        return angle1;
    }

    private void storeRectangle(RectangleF rect)
    {
        // Zero sides become 1 on the argument itself before it is copied into the field, so a
        // caller's rectangle (5, 5, 0, 10) is left as (5, 5, 1, 10).
        if (rect.getWidth() == 0)
            rect.setWidth(1);

        if (rect.getHeight() == 0)
            rect.setHeight(1);

        rect.CloneTo(rectangle);
    }
}
