/*
 * Extends ShapeBase with a rectangle, a numeric handle and an array of short points. All three
 * join the inherited fields in equality and hashing. Accessors store and return the references as
 * given, so changes a caller later makes to the array are seen by this record.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ClipRegionRecord extends ShapeBase {
    private Rectangle2 brush;
    private long handle;
    private ShortPoint[] subRegions;

    public ClipRegionRecord(RecordHeader source) {
        super(source);
    }

    public final Rectangle2 getBrush() {
        return brush;
    }

    public final void setBrush(Rectangle2 value) {
        brush = value;
    }

    public final long getHandle() {
        return handle;
    }

    public final void setHandle(long value) {
        handle = value;
    }

    public final ShortPoint[] getSubRegions() {
        return subRegions;
    }

    public final void setSubRegions(ShortPoint[] value) {
        subRegions = value;
    }

    /**
     * The point arrays are compared through DocumentUtils.objectArraysEqual rather than by
     * reference. The rectangle may be null on either side.
     */
    protected final boolean equalsFields(ClipRegionRecord value) {
        return super.equalsFields(value)
                && ObjectUtils.safeEquals(brush, value.brush)
                && handle == value.handle
                && DocumentUtils.objectArraysEqual(subRegions, value.subRegions);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((ClipRegionRecord) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (brush != null ? brush.hashCode() : 0);
        // The cast keeps only the low 32 bits of the handle. Handles that differ only above bit 31
        // hash alike, while equalsFields still tells them apart.
        result = (result * 397) ^ (int) handle;
        // A null array contributes 0; otherwise the wrapped array supplies the hash.
        result = (result * 397) ^ ((subRegions != null) ? SystemArray.wrap((Object) subRegions).hashCode() : 0);
        return result;
    }
}
