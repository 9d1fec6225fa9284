package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.ByteConverter;

/**
 * Bézier knot records have different Selectors, but each one contains knot coordinates.
 * 
 * Each knot record consists of three points (each represented by a pair of 32-bit signed
 * integral numbers, the x coordinate followed by the y coordinate).
 */
public class BezierKnotRecord extends VectorPathRecord
{
    /**
     * The selector takes the first two bytes of the record, and the three points follow it.
     */
    private static final int HEADER_SIZE = 2;

    /**
     * Each coordinate is a 32-bit signed integer, so one point takes 8 bytes. The three points
     * take 24 bytes, which with the header fills the 26-byte record.
     */
    private static final int COORDINATE_SIZE = 4;

    private boolean closed;

    private boolean linked;

    /**
     * The three points of the knot record
     */
    private Point[] points;

    /**
     * Leaves points null. setPoints or setPathPoints must be called before toBytes or
     * getPathPoints is used.
     */
    public BezierKnotRecord()
    {
    }

    /**
     * Initializes BezierKnotRecord instance from data array
     * 
     * @param data Byte Array, contains BezierKnotRecord information
     */
    public BezierKnotRecord(byte[] data)
    {
        // The array is kept as given, but toBytes rebuilds the bytes from the fields.
        this.data = data;
        int dataCur = 0;
        int selector = ByteConverter.readInt16(data, dataCur);

        // The selector sets both flags. Any selector other than the four knot types is rejected
        // before any point is read.
        switch (selector)
        {
            case VectorPathType.ClosedSubpathBezierKnotLinked:
                {
                    this.setClosed(true);
                    this.setLinked(true);
                    break;
                }
            case VectorPathType.ClosedSubpathBezierKnotUnlinked:
                {
                    this.setClosed(true);
                    this.setLinked(false);
                    break;
                }
            case VectorPathType.OpenSubpathBezierKnotLinked:
                {
                    this.setClosed(false);
                    this.setLinked(true);
                    break;
                }
            case VectorPathType.OpenSubpathBezierKnotUnlinked:
                {
                    this.setClosed(false);
                    this.setLinked(false);
                    break;
                }
            default:
                {
                    throw new ArgumentException("Can not create Bezier Knot Record from specified byte array. Byte array doesn't contain Bezier Knot Record markers");
                }
        }

        // Reads x then y for each point: point 0 at offsets 2 and 6, point 1 at 10 and 14, point 2
        // at 18 and 22. The data must therefore hold at least 26 bytes.
        this.setPoints(new Point[3]);
        dataCur += BezierKnotRecord.HEADER_SIZE;
        for (int i = 0; i < this.getPoints().length; i++)
        {
            int x = ByteConverter.readInt32(data, dataCur);
            dataCur += BezierKnotRecord.COORDINATE_SIZE;
            int y = ByteConverter.readInt32(data, dataCur);
            this.getPoints()[i] = new Point(x, y);
            dataCur += BezierKnotRecord.COORDINATE_SIZE;
        }
    }

    /**
     * Gets the points of the Bezier Knot Record as PointF values.
     * 
     * @return PointF array with the points of the record.
     */
    public final PointF[] getPathPoints()
    {
        return PointConverter.convert(this.getPoints());
    }

    /**
     * Sets the points of the Bezier Knot Record from PointF values.
     * 
     * @param value PointF array with the points of the record.
     */
    public final void setPathPoints(PointF[] value)
    {
        this.points = PointConverter.convert(value);
    }

    /**
     * Gets the array of 3 points of the record
     * 
     * @return Point array of the record.
     */
    public final Point[] getPoints()
    {
        return points;
    }

    /**
     * Sets the array of 3 points of the record
     * 
     * @param value Point array of the record; must have exactly 3 items.
     */
    public final void setPoints(Point[] value)
    {
        // A null array fails here when its length is read.
        if (value.length == 3)
        {
            this.points = value;
        }
        else
        {
            throw new ArgumentException("Length of point array must be 3. Bezier Knot Record uses 3 points.");
        }
    }

    /**
     * Shape is Closed
     * 
     * @return boolean closed
     */
    public final boolean isClosed()
    {
        return closed;
    }

    /**
     * Shape is Closed
     * 
     * @param value boolean closed
     */
    public final void setClosed(boolean value)
    {
        closed = value;
    }

    /**
     * Knot is Linked
     * @return boolean linked
     */
    public final boolean isLinked()
    {
        return linked;
    }

    /**
     * Knot is Linked
     * @param value boolean linked
     */
    public final void setLinked(boolean value)
    {
        linked = value;
    }

    /**
     * Property represents opposite value to closed
     * 
     * @return boolean opened
     */
    public final boolean isOpen()
    {
        // Derived from closed, with no separate open field, so setOpen and setClosed overwrite
        // each other.
        return !closed;
    }

    /**
     * Property represents opposite value to closed
     * 
     * @param value boolean opened
     */
    public final void setOpen(boolean value)
    {
        closed = !value;
    }

    /**
     * Returns subrecord type
     * 
     * @return Short value of type
     */
    @Override
    public short getType()
    {
        // Inverse of the mapping in the byte constructor, so a parsed record writes back the same
        // selector.
        if (closed)
        {
            if (linked)
            {
                return VectorPathType.ClosedSubpathBezierKnotLinked;
            }
            else
            {
                return VectorPathType.ClosedSubpathBezierKnotUnlinked;
            }
        }
        else
        {
            if (linked)
            {
                return VectorPathType.OpenSubpathBezierKnotLinked;
            }
            else
            {
                return VectorPathType.OpenSubpathBezierKnotUnlinked;
            }
        }
    }

    /**
     * Converts VectorPathRecord instance to bytes array
     * 
     * @return Bytes array
     */
    @Override
    public byte[] toBytes()
    {
        byte[] resultData = new byte[VectorPathRecord.getSize()];
        int dataCur = 0;
        // Only the second header byte is set and the first stays zero, which holds only while
        // selector values stay below 256.
        resultData[dataCur + 1] = (byte) this.getType();
        dataCur += BezierKnotRecord.HEADER_SIZE;
        for (int i = 0; i < 3; i++)
        {
            // Offsets are 2 + 8 * i for x and 6 + 8 * i for y. The HEADER_SIZE * COORDINATE_SIZE
            // product equals the 8-byte point size, not a header length.
            ByteConverter.write(this.getPoints()[i].getX(), resultData, dataCur + BezierKnotRecord.HEADER_SIZE
                * BezierKnotRecord.COORDINATE_SIZE * i);
            ByteConverter.write(
                this.getPoints()[i].getY(),
                resultData,
                dataCur + BezierKnotRecord.COORDINATE_SIZE + BezierKnotRecord.HEADER_SIZE
                    * BezierKnotRecord.COORDINATE_SIZE * i);
        }

        return resultData;
    }
}
