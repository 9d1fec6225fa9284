/*
 * Collects every point left in the reader's data into an array, with no length prefix in the data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class PointSequence extends AppearanceEntry
{
    private FloatPoint[] points;

    public PointSequence(FloatPoint[] points)
    {
        super(4, 1);
        this.points = points;
    }

    public FloatPoint[] getPoints()
    {
        return points;
    }

    public static PointSequence read(BinaryReader reader)
    {
        GenericList<FloatPoint> list = new GenericList<FloatPoint>();
        // The loop stops only when isAtEnd is true, so everything left in the data is read as
        // points. Empty data gives a zero-length array.
        while (!reader.isAtEnd())
        {
            list.addItem(reader.getVdcReader().getPointReader().readPoint());
        }

        return new PointSequence(list.toArray(new FloatPoint[0]));
    }
}
