/*
 * Record that stores a map mode as a raw long on top of the header fields. Its text shows the mode
 * by name, and equality and hashing use the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.core.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.core.imaging.engine.internal.enums.MapMode;

public class SetMapModeRecord extends RecordHeader
{
    private long mapMode;
    
    public SetMapModeRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getMapMode() {
        return this.mapMode;
    }
    
    public final void setMapMode(final long mapMode) {
        // No check against MapMode is made, so any number is kept as given.
        this.mapMode = mapMode;
    }
    
    @Override
    public String toString() {
        // EnumFormatter maps the stored number to its MapMode text; equals and hashCode do not go
        // through the enum.
        return StringHelper.format("{0}, MapMode: {1}", new Object[] { super.toString(), EnumFormatter.format(MapMode.class, this.getMapMode()) });
    }
    
    protected final boolean equalsFields(final SetMapModeRecord setMapModeRecord) {
        return super.equalsFields(setMapModeRecord) && this.mapMode == setMapModeRecord.mapMode;
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((SetMapModeRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // Only the low 32 bits of the mode reach the hash.
        return super.hashCode() * 397 ^ (int)this.mapMode;
    }
}
