/*
 * Record that stores a polygon fill mode as a raw long on top of its AbstractRecord parent. Its
 * text names the mode through PolygonFillMode, and equality and hashing use the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.core.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.core.imaging.engine.internal.enums.PolygonFillMode;

public class SetPolyFillModeRecord extends AbstractRecord
{
    private long fillMode;
    
    public SetPolyFillModeRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getFillMode() {
        return this.fillMode;
    }
    
    public final void setFillMode(final long fillMode) {
        // Any long is stored unchanged; nothing limits it to PolygonFillMode values.
        this.fillMode = fillMode;
    }
    
    @Override
    public String toString() {
        // The label reads PolygonFillMode rather than the field name, and EnumFormatter supplies
        // the mode's text.
        return StringHelper.format("{0}, PolygonFillMode: {1}", new Object[] { super.toString(), EnumFormatter.format(PolygonFillMode.class, this.getFillMode()) });
    }
    
    protected final boolean equalsFields(final SetPolyFillModeRecord setPolyFillModeRecord) {
        return super.equalsFields(setPolyFillModeRecord) && this.fillMode == setPolyFillModeRecord.fillMode;
    }
    
    @Override
    public boolean equals(final Object o) {
        // A null argument gives false before any cast, and the cast to SetPolyFillModeRecord runs
        // only after ObjectUtils.getType reports matching types.
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((SetPolyFillModeRecord)o)));
    }
    
    @Override
    public int hashCode() {
        return super.hashCode() * 397 ^ (int)this.fillMode;
    }
}
