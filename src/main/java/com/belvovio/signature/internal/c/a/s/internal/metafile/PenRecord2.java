/*
 * Extends ShapeRecord2 with a pen record: a numeric handle and an EmfLogPen2 description. Both
 * join the inherited fields in equality and hashing. toString appends them to the inherited text
 * under the labels IhPen and LogPen.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfLogPen2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Pen Record Type.
 */
public class PenRecord2 extends ShapeRecord2 {
    private long handle;
    private EmfLogPen2 pen;

    public PenRecord2(RecordHeader source) {
        super(source);
    }

    public final long getHandle() {
        return handle;
    }

    public final void setHandle(long value) {
        handle = value;
    }

    public final EmfLogPen2 getPen() {
        return pen;
    }

    public final void setPen(EmfLogPen2 value) {
        pen = value;
    }

    @Override
    public String toString() {
        // The inherited string comes first, so the output keeps the base fields and adds these two
        // after a comma.
        return StringHelper.format("{0}, IhPen: {1}, LogPen: {2}", new Object[]{super.toString(), getHandle(), getPen()});
    }

    protected final boolean equalsFields(PenRecord2 value) {
        // The pen may be null on either side, and the handle is compared as a full 64-bit value.
        return super.equalsFields(value) && handle == value.handle && ObjectUtils.safeEquals(pen, value.pen);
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
        return equalsFields((PenRecord2) obj);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Only the low 32 bits of the handle reach the hash, and a null pen contributes 0.
        result = (result * 397) ^ (int) handle;
        result = (result * 397) ^ (pen != null ? pen.hashCode() : 0);
        return result;
    }
}
