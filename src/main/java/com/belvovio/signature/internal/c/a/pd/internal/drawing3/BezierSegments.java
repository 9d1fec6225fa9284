/*
 * Decodes a run of cubic Bézier segments into four parallel point arrays, where index i of
 * startPoints, control1, control2 and endPoints together form segment i. The static read method
 * reads the curve type with the index reader. It then sizes the arrays from the number of whole
 * points between the stream's position and its length, so it relies on the stream holding only
 * this element's data from the current position on. Type 1 stores four points per segment, while
 * type 2 chains segments so each later start comes from the previous end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.cgm.PointReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BezierSegments extends AppearanceEntry
{
    /**
     * Index i of these four arrays belongs to segment i, and read gives all four the same length.
     */
    private FloatPoint[] startPoints;
    private FloatPoint[] control1;
    private FloatPoint[] control2;
    private FloatPoint[] endPoints;
    /**
     * Selects the layout read uses: 1 for independent four-point segments, 2 for chained segments.
     * For any other value read fills no arrays.
     */
    private int curveType;

    public BezierSegments()
    {
        super(4, 26);
    }

    public int getCurveType()
    {
        return curveType;
    }

    public void setCurveType(int curveType)
    {
        this.curveType = curveType;
    }

    public FloatPoint[] getStartPoints()
    {
        return startPoints;
    }

    public void setStartPoints(FloatPoint[] startPoints)
    {
        this.startPoints = startPoints;
    }

    public FloatPoint[] getControl1()
    {
        return control1;
    }

    public void setControl1(FloatPoint[] control1)
    {
        this.control1 = control1;
    }

    public FloatPoint[] getControl2()
    {
        return control2;
    }

    public void setControl2(FloatPoint[] control2)
    {
        this.control2 = control2;
    }

    public FloatPoint[] getEndPoints()
    {
        return endPoints;
    }

    public void setEndPoints(FloatPoint[] endPoints)
    {
        this.endPoints = endPoints;
    }

    public static BezierSegments read(BinaryReader reader)
    {
        BezierSegments result = new BezierSegments();

        result.setCurveType(reader.getIndexReader().readValue());

        if (result.getCurveType() == 1)
        {
            // Each segment carries four points of its own
            int count = (int)((reader.getStream().getLength() - reader.getStream().getPosition())/ PointReader.sizeOf(reader.getSettings())) / 4;
            // For the count above, with 70 bytes left and 8-byte points, 70 / 8 = 8 whole points
            // and 8 / 4 = 2 segments. The 6 trailing bytes, and any points short of a full
            // segment, are left unread.
            result.setStartPoints((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            result.setControl1((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            result.setControl2((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            result.setEndPoints((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            // For each segment the points are read in start, control1, control2, end order, so
            // reordering these calls would mix up the geometry.
            for (int i = 0; i < count; i++)
            {
                reader.getVdcReader().getPointReader().readPointInto(result.getStartPoints()[i]);
                reader.getVdcReader().getPointReader().readPointInto(result.getControl1()[i]);
                reader.getVdcReader().getPointReader().readPointInto(result.getControl2()[i]);
                reader.getVdcReader().getPointReader().readPointInto(result.getEndPoints()[i]);
            }
        }
        else if (result.getCurveType() == 2)
        {
            // Segments are chained: only the first one carries its own start point
            int count = (int)((reader.getStream().getLength() - reader.getStream().getPosition())
                / PointReader.sizeOf(reader.getSettings()) - 1) / 3;
            // With 56 bytes left and 8-byte points, 56 / 8 - 1 = 6 and 6 / 3 = 2 segments. Those
            // use 1 + 2 * 3 = 7 points.
            result.setStartPoints((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            result.setControl1((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            result.setControl2((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            result.setEndPoints((FloatPoint[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(FloatPoint.class), count)));
            // When fewer than four points remain the count is 0. For example, 3 points give (3 -
            // 1) / 3 = 0, and 0 points give -1 / 3, which Java truncates to 0. In both cases the
            // arrays are empty and nothing is read.
            for (int i = 0; i < count; i++)
            {
                if (i == 0)
                {
                    reader.getVdcReader().getPointReader().readPointInto(result.getStartPoints()[i]);
                }
                else
                {
                    // Segment i starts where segment i - 1 ended, and the previous iteration has
                    // already filled that end point. That is why index 0 is the only one that
                    // reads a start point from the stream.
                    result.getEndPoints()[i - 1].copyTo(result.getStartPoints()[i]);
                }

                reader.getVdcReader().getPointReader().readPointInto(result.getControl1()[i]);
                reader.getVdcReader().getPointReader().readPointInto(result.getControl2()[i]);
                reader.getVdcReader().getPointReader().readPointInto(result.getEndPoints()[i]);
            }
        }

        // The four arrays are still null here unless the curve type was 1 or 2.
        return result;
    }
}
