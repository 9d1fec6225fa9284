package com.belvovio.signature.internal.layout.internal.contour;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.PointF2;

/**
 * An oriented rect to fit region
 */
public class OrientedRect
{
    /**
     * Gets or sets X1.
     */
    private double x1;

    /**
     * Gets or sets Y1.
     */
    private double y1;

    /**
     * Gets or sets X2.
     */
    private double x2;

    /**
     * Gets or sets Y2.
     */
    private double y2;

    /**
     * Gets or sets MinorAxis.
     */
    private double minorAxis;

    /**
     * Gets or sets CenterX.
     */
    private double centerX;

    /**
     * Gets or sets CenterY.
     */
    private double centerY;

    /**
     * Gets or sets CosAngle.
     */
    private double cosAngle;

    /**
     * Gets or sets DeltaX.
     */
    private double deltaX;

    /**
     * Gets or sets DeltaY.
     */
    private double deltaY;

    /**
     * Gets or sets Scale.
     */
    private double scale;

    /**
     * Gets or sets Limit.
     */
    private double limit;

    /**
     * Gets or sets X1.
     */
    public double getX1()
    {
        return x1;
    }
    public void setX1(double x1)
    {
        this.x1 = x1;
    }

    /**
     * Gets or sets Y1.
     */
    public double getY1()
    {
        return y1;
    }
    public void setY1(double y1)
    {
        this.y1 = y1;
    }

    /**
     * Gets or sets X2.
     */
    public double getX2()
    {
        return x2;
    }
    public void setX2(double x2)
    {
        this.x2 = x2;
    }

    /**
     * Gets or sets Y2.
     */
    public double getY2()
    {
        return y2;
    }
    public void setY2(double y2)
    {
        this.y2 = y2;
    }

    /**
     * Gets or sets MinorAxis.
     */
    public double getMinorAxis()
    {
        return minorAxis;
    }
    public void setMinorAxis(double minorAxis)
    {
        this.minorAxis = minorAxis;
    }

    /**
     * Gets or sets CenterX.
     */
    public double getCenterX()
    {
        return centerX;
    }
    public void setCenterX(double centerX)
    {
        this.centerX = centerX;
    }

    /**
     * Gets or sets CenterY.
     */
    public double getCenterY()
    {
        return centerY;
    }
    public void setCenterY(double centerY)
    {
        this.centerY = centerY;
    }

    /**
     * Gets or sets CosAngle.
     */
    public double getCosAngle()
    {
        return cosAngle;
    }
    public void setCosAngle(double cosAngle)
    {
        this.cosAngle = cosAngle;
    }

    /**
     * Gets or sets DeltaX.
     */
    public double getDeltaX()
    {
        return deltaX;
    }
    public void setDeltaX(double deltaX)
    {
        this.deltaX = deltaX;
    }

    /**
     * Gets or sets DeltaY.
     */
    public double getDeltaY()
    {
        return deltaY;
    }
    public void setDeltaY(double deltaY)
    {
        this.deltaY = deltaY;
    }

    /**
     * Gets or sets Scale.
     */
    public double getScale()
    {
        return scale;
    }
    public void setScale(double scale)
    {
        this.scale = scale;
    }

    /**
     * Gets or sets Limit.
     */
    public double getLimit()
    {
        return limit;
    }
    public void setLimit(double limit)
    {
        this.limit = limit;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="OrientedRect"/> class.
    /// </summary>
    public OrientedRect()
    {

    }

    /// <summary>
    /// Initializes a new instance of the <see cref="OrientedRect"/> class.
    /// </summary>
    public OrientedRect(OrientedRect rect)
    {
        // Copies all twelve fields one by one.
        setX1(rect.getX1());
        setY1(rect.getY1());
        setX2(rect.getX2());
        setY2(rect.getY2());
        setMinorAxis(rect.getMinorAxis());
        setCenterX(rect.getCenterX());
        setCenterY(rect.getCenterY());
        setCosAngle(rect.getCosAngle());
        setDeltaX(rect.getDeltaX());
        setDeltaY(rect.getDeltaY());
        setScale(rect.getScale());
        setLimit(rect.getLimit());
    }

    /// <summary>
    /// Gets the four corner points, rotated so that the order depends on
    /// the quadrant of the direction from point 1 to point 2.
    /// </summary>
    public PointF2[] getCorners()
    {
        //compute four corner points of a rigid rectangle
        PointF2[] p = new PointF2[4];
        // Corners sit on both sides of the axis, offset along (-deltaY, deltaX) times half the
        // minor axis. That offset equals half the minor axis only while the deltas are a unit
        // vector, as fitEllipse sets them; normalize() sets them to the raw end point difference.
        p[0] = new PointF2((float)(getX1() - (getDeltaY() * getMinorAxis() / 2)),
            (float)(getY1() + (getDeltaX() * getMinorAxis() / 2)));
        p[1] = new PointF2((float)(getX2() - (getDeltaY() * getMinorAxis() / 2)),
            (float)(getY2() + (getDeltaX() * getMinorAxis() / 2)));
        p[2] = new PointF2((float)(getX2() + (getDeltaY() * getMinorAxis() / 2)),
            (float)(getY2() - (getDeltaX() * getMinorAxis() / 2)));
        p[3] = new PointF2((float)(getX1() + (getDeltaY() * getMinorAxis() / 2)),
            (float)(getY1() - (getDeltaX() * getMinorAxis() / 2)));

        // k picks the start corner from the direction of point 1 to point 2; e.g. k = 2 yields
        // p[2], p[3], p[0], p[1].
        int k = 0;
        if (getX1() < getX2() && getY1() <= getY2()) // 1st quadrant
            k = 0;
        else if (getX1() >= getX2() && getY1() < getY2()) // 2nd quadrant
            k = 1;
        else if (getX1() > getX2() && getY1() >= getY2()) // 3rd quadrant
            k = 2;
        else
            k = 3;

        PointF2[] sorted = new PointF2[4];

        for (int cc = 0; cc < 4; cc++)
            sorted[cc] = p[(k + cc) % 4].copy();
        return sorted;
    }

    /// <summary>
    /// Gets the integer minimum and maximum of the end point coordinates.
    /// </summary>
    public static void computeIntBounds(OrientedRect rect, int[] minX, int[] maxX, int[] minY, int[] maxY)
    {
        // Results go to index 0 of each one-element array. Equal coordinates take the else branch,
        // with the same outcome.
        if (rect.getX1() < rect.getX2())
        {
            minX[0] = TypeHelper.doubleToInt(rect.getX1(), 14);
            maxX[0] = TypeHelper.doubleToInt(rect.getX2(), 14);
        }
        else
        {
            minX[0] = TypeHelper.doubleToInt(rect.getX2(), 14);
            maxX[0] = TypeHelper.doubleToInt(rect.getX1(), 14);
        }
        if (rect.getY1() < rect.getY2())
        {
            minY[0] = TypeHelper.doubleToInt(rect.getY1(), 14);
            maxY[0] = TypeHelper.doubleToInt(rect.getY2(), 14);
        }
        else
        {
            minY[0] = TypeHelper.doubleToInt(rect.getY2(), 14);
            maxY[0] = TypeHelper.doubleToInt(rect.getY1(), 14);
        }
    }

    /// <summary>
    /// Orders the end points so that point 1 has the smaller x (or, for a vertical axis,
    /// the smaller y) and updates the deltas.
    /// </summary>
    public void normalize()
    {
        // Afterwards x1 <= x2, and when x1 == x2 also y1 <= y2.
        if (getX1() > getX2())
        {
            double t = getX1();
            setX1(getX2());
            setX2(t);
            t = getY1();
            setY1(getY2());
            setY2(t);
        }
        // x1 == x2 (vertical case)
        if (getX1() == getX2() && getY1() > getY2())
        {
            double t = getX1();
            setX1(getX2());
            setX2(t);
            t = getY1();
            setY1(getY2());
            setY2(t);
        }
        // The deltas become the raw end point difference, not a unit vector.
        setDeltaX(getX2() - getX1());
        setDeltaY(getY2() - getY1());
    }
}
