/*
 * A dash format given as a list of points. apply flattens each point into two dash entries, x then
 * y, and sets dash style 5 on the stroke style. getPoints creates the list on first use, so copy,
 * equals and hashCode always work on a list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import java.util.ArrayList;

final class PointDashFormat extends DashFormat
{
    private ArrayList<DoublePoint> points;

    PointDashFormat()
    {
    }

    final ArrayList<DoublePoint> getPoints()
    {
        if (points == null)
        {
            points = new ArrayList<DoublePoint>();
        }

        return points;
    }

    @Override
    final int getKind()
    {
        return 0;
    }

    @Override
    final void apply(StrokeStyle style)
    {
        // Two floats per point. For example, points (3,1) and (2,2) give 3,1,2,2, and an empty
        // list gives an empty array. The doubles are narrowed to float.
        float[] dashes = new float[getPoints().size() << 1];
        for (int i = 0; i < getPoints().size(); ++i)
        {
            DoublePoint point = (DoublePoint)getPoints().get(i);
            dashes[i << 1] = (float)point.getX();
            dashes[(i << 1) + 1] = (float)point.getY();
        }

        style.setDashStyle(5);
        style.setDashArray(dashes);
    }

    @Override
    final DashFormat copy()
    {
        PointDashFormat source = this;
        PointDashFormat target = new PointDashFormat();
        // The new list is pre-sized and filled with each point's copy() result, not with the
        // source references.
        target.points = new ArrayList<DoublePoint>(source.getPoints().size());
        for (DoublePoint point : source.getPoints())
        {
            ListUtil.add(target.getPoints(), point.copy());
        }

        return target;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!ObjectUtil.sameClass(this, obj))
        {
            return false;
        }

        PointDashFormat other = (PointDashFormat)obj;
        PointDashFormat self = this;
        // OR with false leaves the list comparison as the only test.
        boolean result = false | ObjectUtil.equals(other.getPoints(), self.getPoints());
        return result;
    }

    @Override
    public final int hashCode()
    {
        PointDashFormat self = this;
        int hash = 0;
        for (DoublePoint point : self.getPoints())
        {
            // XOR ignores order, so reordered points hash alike, and two points with equal hashes
            // cancel to 0.
            hash ^= point.hashCode();
        }

        return hash;
    }
}
