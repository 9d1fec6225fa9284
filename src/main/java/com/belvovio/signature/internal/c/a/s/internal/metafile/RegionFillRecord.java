/*
 * Extends AbstractRecord with a single LongPair region that joins the inherited fields in equality
 * and hashing. The region starts null, and both equalsFields and hashCode accept null.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class RegionFillRecord extends AbstractRecord {
    private LongPair region;

    public RegionFillRecord(RecordHeader recordHeader) {
        super(recordHeader);
    }

    public final LongPair getRegion() {
        return region;
    }

    public final void setRegion(LongPair value) {
        region = value;
    }

    protected final boolean equalsFields(RegionFillRecord value) {
        return super.equalsFields(value) && ObjectUtils.safeEquals(region, value.region);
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
        return equalsFields((RegionFillRecord) obj);
    }

    @Override
    public int hashCode() {
        // A null region contributes 0, and the inherited hash is scaled by 397 before mixing.
        return (super.hashCode() * 397) ^ (region != null ? region.hashCode() : 0);
    }
}
