/*
 * Collects the outline points of one glyph in insertion order. Each added offset is multiplied by
 * the scale, converted with pointsToTwentieths, and added to a running position, so every
 * GlyphPoint carries both its relative step and its absolute coordinates. Indexed access and
 * iteration read the same list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;

public class GlyphPath
    implements GenericList2<GlyphPoint>
{
    private final GenericList<GlyphPoint> segments = new GenericList<GlyphPoint>();
    private final float scale;
    private int currentX;
    private int currentY;

    public GlyphPath()
    {
        this(1);
    }

    public GlyphPath(float scale)
    {
        this.scale = scale;
    }

    public GlyphPoint getSegment(int index)
    {
        // An out-of-range index gives null instead of throwing, which lets getLastSegment ask for
        // index -1 on an empty path.
        return (index < 0 || index >= segments.size() ? null : segments.get_Item(index));
    }

    public void addSegment(int x, int y, boolean onCurve, boolean endOfContour)
    {
        // Scaling happens before the unit conversion; the no-argument constructor uses scale 1, so
        // only the conversion applies.
        x = UnitConverter.pointsToTwentieths(x * scale);
        y = UnitConverter.pointsToTwentieths(y * scale);
        currentX += x;
        currentY += y;
        GlyphPoint current = new GlyphPoint(x, y, currentX, currentY, onCurve, endOfContour);

        // An end-of-contour point that directly follows another end-of-contour point is not
        // stored.
        if (getLastSegment() != null && getLastSegment().isEndOfContour() && current.isEndOfContour())
        {
            return;
        }
        else
        {
            segments.addItem(current);
        }
    }

    public int getSegmentCount()
    {
        return segments.size();
    }

    private GlyphPoint getLastSegment()
    {
        return getSegment(segments.size() - 1);
    }

    @Override
    public IEnumerator2<GlyphPoint> iterator()
    {
        return segments.iterator();
    }
}
