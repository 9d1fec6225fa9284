/*
 * Reads four real numbers as a rectangle's left, bottom, right and top edges and keeps them as
 * doubles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class RealRectangle extends AppearanceEntry
{
    private double left;
    private double bottom;
    private double right;
    private double top;

    public RealRectangle()
    {
        super(5, 33);
    }

    public double getLeft()
    {
        return left;
    }

    public void setLeft(double left)
    {
        this.left = left;
    }

    public double getBottom()
    {
        return bottom;
    }

    public void setBottom(double bottom)
    {
        this.bottom = bottom;
    }

    public double getRight()
    {
        return right;
    }

    public void setRight(double right)
    {
        this.right = right;
    }

    public double getTop()
    {
        return top;
    }

    public void setTop(double top)
    {
        this.top = top;
    }

    /**
     * Values are stored in the order they are read, with no swapping. Unlike PointBounds, right
     * may be less than left and top less than bottom.
     */
    public static RealRectangle read(BinaryReader reader)
    {
        RealRectangle result = new RealRectangle();

        // Each value goes through getRealReader(0), and the four calls must stay in left, bottom,
        // right, top order to match the data.
        result.setLeft(reader.getRealReader(0).readValue());
        result.setBottom(reader.getRealReader(0).readValue());
        result.setRight(reader.getRealReader(0).readValue());
        result.setTop(reader.getRealReader(0).readValue());

        return result;
    }
}
