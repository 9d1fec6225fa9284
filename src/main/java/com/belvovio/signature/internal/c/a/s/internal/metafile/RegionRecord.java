/*
 * Region record with bounds, a declared region data size, a brush handle and the region data as a
 * SegmentList. toString lists these after the parent's text, and equality and hashing cover all
 * four alongside the parent's fields, requiring the same runtime type. The size and the region
 * data are stored independently; the setters do not check one against the other.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;

public class RegionRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.ShapeBase
{
    private Rectangle2 bounds;

    public final Rectangle2 getBounds()
    {
        return bounds;
    }

    public final void setBounds(Rectangle2 value)
    {
        bounds = value;
    }

    private long rgnDataSize;

    public final long getRgnDataSize()
    {
        return rgnDataSize;
    }

    public final void setRgnDataSize(long value)
    {
        rgnDataSize = value;
    }

    private long brushHandle;

    public final long getBrushHandle()
    {
        return brushHandle;
    }

    public final void setBrushHandle(long value)
    {
        brushHandle = value;
    }

    private SegmentList regionData;

    public final SegmentList getRegionData()
    {
        return regionData;
    }

    public final void setRegionData(SegmentList value)
    {
        regionData = value;
    }


    public RegionRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);
    }

    @Override
    public String toString()
    {
        // The labels IhBrush and RgnData stand for brushHandle and regionData; the longs are boxed
        // with Long.valueOf so they can fill the Object array.
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, Bounds: {1}, RgnDataSize: {2}, IhBrush: {3}, RgnData: {4}", new Object[]{super.toString(),
                getBounds(), Long.valueOf(getRgnDataSize()), Long.valueOf(getBrushHandle()), getRegionData()});
    }

    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord obj)
    {
        // bounds is compared with safeEquals. The size and the brush handle must be numerically
        // equal, and regionData is also compared with safeEquals.
        return super.equalsFields(obj) && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(bounds, obj.bounds)
                && rgnDataSize == obj.rgnDataSize && brushHandle == obj.brushHandle && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(regionData, obj.regionData);
    }


    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Exact type match means a RegionRecord subclass is never equal to a RegionRecord.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((RegionRecord) obj);
    }

    @Override
    public int hashCode()
    {
        // Fold order is parent, bounds, size, brush handle, region data, each step multiplying by
        // 397 before the XOR; the long values contribute only their low 32 bits, and null bounds
        // or region data contribute 0.
        return ((((super.hashCode() * 397) ^ (bounds != null ? bounds.hashCode() : 0)) * 397 ^
                (int) rgnDataSize) * 397 ^ (int) brushHandle) * 397 ^ (regionData != null ? regionData.hashCode() : 0);
    }

}
