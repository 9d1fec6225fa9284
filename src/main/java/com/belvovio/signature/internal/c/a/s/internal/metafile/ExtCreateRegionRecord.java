/*
 * Record describing a region to create, layered over the TextRecord parent. It holds a declared
 * data size, a region mode kept as a raw number, and the region data as a SegmentList. Nothing
 * here ties rgnDataSize to the size of rgnData, so callers set each one separately. Text output
 * names the mode through the RegionMode enum, while equality and hashing use the raw number.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.core.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.core.imaging.engine.internal.enums.RegionMode;

public class ExtCreateRegionRecord extends TextRecord
{
    private long rgnDataSize;
    private long regionMode;
    private SegmentList rgnData;
    
    public ExtCreateRegionRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getRgnDataSize() {
        return this.rgnDataSize;
    }
    
    public final void setRgnDataSize(final long rgnDataSize) {
        this.rgnDataSize = rgnDataSize;
    }
    
    public final long getRegionMode() {
        return this.regionMode;
    }
    
    /**
     * Any long is stored as is, with no check against RegionMode.
     */
    public final void setRegionMode(final long regionMode) {
        this.regionMode = regionMode;
    }
    
    public final SegmentList getRgnData() {
        return this.rgnData;
    }
    
    public final void setRgnData(final SegmentList rgnData) {
        this.rgnData = rgnData;
    }
    
    @Override
    public String toString() {
        // The getters are used here rather than the fields, and EnumFormatter turns the raw mode
        // into text with RegionMode.
        return StringHelper.format("{0}, RgnDataSize: {1}, RegionMode: {2}, RgnData: {3}", new Object[] { super.toString(), this.getRgnDataSize(), EnumFormatter.format(RegionMode.class, this.getRegionMode()), this.getRgnData() });
    }
    
    protected final boolean equalsFields(final ExtCreateRegionRecord extCreateRegionRecord) {
        return super.equalsFields(extCreateRegionRecord) && this.rgnDataSize == extCreateRegionRecord.rgnDataSize && this.regionMode == extCreateRegionRecord.regionMode && ObjectUtils.safeEquals(this.rgnData, extCreateRegionRecord.rgnData);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((ExtCreateRegionRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // Size and mode each add only their low 32 bits; a null rgnData adds 0.
        return ((super.hashCode() * 397 ^ (int)this.rgnDataSize) * 397 ^ (int)this.regionMode) * 397 ^ ((this.rgnData != null) ? this.rgnData.hashCode() : 0);
    }
}
