/*
 * Holds the points of one element, read one after another from the reader until it reports the end
 * of the data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class PointArray extends AppearanceEntry
{
    private FloatPoint[] points;

    public PointArray(FloatPoint[] points)
    {
        super(4, 7);
        this.points = points;
    }

    public FloatPoint[] getPoints()
    {
        return points;
    }

    public static PointArray read(BinaryReader reader)
    {
        GenericList<FloatPoint> list = new GenericList<FloatPoint>();
        // The data stores no count. The loop stops only when isAtEnd is true, and an element with
        // no data gives a zero-length array.
        while (!reader.isAtEnd())
        {
            FloatPoint point = reader.getVdcReader().getPointReader().readPoint();
            list.addItem(point);
        }

        return new PointArray(list.toArray(new FloatPoint[0]));
    }
}
