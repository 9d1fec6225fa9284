/*
 * Reads a list of path points, each made of a location and an enum flags value, until the reader
 * reaches the end of the element's data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class PathPointList extends AppearanceEntry
{
    private PathPoint[] points;

    public PathPointList(PathPoint[] points)
    {
        super(4, 8);
        this.points = points;
    }

    public PathPoint[] getPoints()
    {
        return points;
    }

    public static PathPointList read(BinaryReader reader)
    {
        GenericList<PathPoint> list = new GenericList<PathPoint>();
        // There is no count in the data, so an element with no data yields an empty array.
        while (!reader.isAtEnd())
        {
            // Java evaluates arguments left to right, so each entry reads its point first and then
            // its flags.
            list.addItem(new PathPoint(reader.getVdcReader().getPointReader().readPoint(), reader.getEnumReader().readValue()));
        }

        return new PathPointList(list.toArray(new PathPoint[0]));
    }
}
