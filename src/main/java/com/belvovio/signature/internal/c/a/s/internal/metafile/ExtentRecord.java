/*
 * Record adding one LongSize extent to the fields of its AbstractRecord parent, with the extent
 * included in its text, equality and hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;

public class ExtentRecord extends AbstractRecord
{
    private LongSize extent;
    
    public ExtentRecord(final RecordHeader header) {
        // The extent stays null until setExtent is called.
        super(header);
    }
    
    public final LongSize getExtent() {
        return this.extent;
    }
    
    public final void setExtent(final LongSize extent) {
        this.extent = extent;
    }
    
    @Override
    public String toString() {
        return StringHelper.format("{0}, Extent: {1}", new Object[] { super.toString(), this.getExtent() });
    }
    
    protected final boolean equalsFields(final ExtentRecord extentRecord) {
        // The parent's fields are compared first, and the extents are compared through
        // ObjectUtils.safeEquals only if those match.
        return super.equalsFields(extentRecord) && ObjectUtils.safeEquals(this.extent, extentRecord.extent);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((ExtentRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // A null extent contributes 0, so an unset extent still hashes.
        return super.hashCode() * 397 ^ ((this.extent != null) ? this.extent.hashCode() : 0);
    }
}
