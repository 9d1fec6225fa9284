/*
 * Path knot record holding three integer points plus start and end flags, which are packed into
 * one marker value. The byte constructor turns the marker at offset 0 into the two flags and then
 * reads three x/y int pairs starting at offset 2. getData goes the other way, using getMarker for
 * the type byte and writing the same pair layout. getPointArray and setPointArray convert between
 * these points and PointF2 values through PathConverter.
 */
package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;

public class BezierKnotRecord2 extends PathEntry {

    private boolean startFlag;
    private boolean endFlag;
    /**
     * Set through setPoints, this holds exactly three points; getPoints hands back this array
     * itself.
     */
    private Point2[] points;

    public BezierKnotRecord2()
    {
    }

    public BezierKnotRecord2(byte[] data)
    {
        // Marker to flags: 1 sets both, 2 start only, 4 end only, 5 neither; getMarker is the
        // exact inverse, and any other marker is rejected.
        switch (ByteConverter.readShort(data, 0))
        {
            case 1:
                startFlag = true;
                endFlag = true;
                break;
            case 2:
                startFlag = true;
                endFlag = false;
                break;
            case 4:
                startFlag = false;
                endFlag = true;
                break;
            case 5:
                startFlag = false;
                endFlag = false;
                break;
            default:
                throw new ArgumentException2("Can not create Bezier Knot Record from specified byte array. Byte array doesn't contain Bezier Knot Record markers");

        }
        int i;
        // Going through setPoints applies its length-3 check to the new array before it is filled.
        setPoints((Point2[])(Point2[])SystemArray.dataOf(SystemArray.newInstance(TypeUtils.<Point2>typeInfo(Point2.class), 3)));
        // Each point takes eight bytes, x then y as 4-byte ints, so point i has x at 2 + 8i and y
        // at 6 + 8i; the third point's y lands at 22.
        int index = 2;
        for (i = 0; i < this.points.length; i++)
        {
            int x = ByteConverter.readInt(data, index);
            index += 4;
            int y = ByteConverter.readInt(data, index);
            this.points[i] = new Point2(x, y);
            index += 4;

        }
    }

    public final PointF2[] getPointArray()
    {
        return PathConverter.toPathPoints(getPoints());
    }

    public final void setPointArray(PointF2[] value)
    {
        this.points = PathConverter.fromPathPoints(value);
    }

    public final Point2[] getPoints()
    {
        return this.points;
    }

    public final void setPoints(Point2[] value)
    {
        if (value.length != 3)
        {
            throw new ArgumentException2("Length of point array must be 3. Bezier Knot Record uses 3 points.");
        }
        this.points = value;
    }

    public final void setStartFlag(boolean value)
    {
        this.startFlag = value;
    }

    public final boolean isEndFlag()
    {
        return this.endFlag;
    }

    public final void setEndFlag(boolean value)
    {
        this.endFlag = value;
    }

    public short getMarker()
    {
        if (this.startFlag)
        {
            if (this.endFlag)
            {
                return 1;
            }
            return 2;
        }

        if (this.endFlag)
        {
            return 4;
        }
        return 5;
    }

    @Override
    public byte[] getData()
    {
        byte[] result = new byte[getSize()];

        // Only byte 1 is set for the marker; byte 0 stays zero from the fresh array.
        result[1] = (byte)getMarker();
        for (int i = 0; i < 3; i++)
        {
            byte[] temp = ByteConverter.intToBytes(this.points[i].getX());
            // Same layout as the constructor: x at 2 + 8i and y at 2 + 4 + 8i, so 10 and 14 for
            // the second point.
            System.arraycopy(temp, 0, result, 2 + 8 * i, temp.length);

            temp = ByteConverter.intToBytes(this.points[i].getY());
            System.arraycopy(temp, 0, result, 2 + (4 + 8 * i), temp.length);
        }
        return result;
    }
}
