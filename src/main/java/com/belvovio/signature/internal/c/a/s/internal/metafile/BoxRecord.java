/*
 * Adds a single Rectangle2 box to a ShapeBase record built from a RecordHeader. It extends
 * toString with the box, compares it after the inherited check, and mixes its hash into the parent
 * hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;

public class BoxRecord extends ShapeBase {
    private Rectangle2 box;

    public BoxRecord(RecordHeader source) {
        super(source);
    }

    public final Rectangle2 getBox() {
        return box;
    }

    public final void setBox(Rectangle2 value) {
        box = value;
    }

    @Override
    public String toString() {
        // The parent's text comes first, so the output reads as the inherited description followed
        // by ", Box: " and the box's own text.
        return StringHelper.format("{0}, Box: {1}", new Object[]{super.toString(), getBox()});
    }

    protected final boolean isEqualTo(BoxRecord other) {
        return super.isEqualTo(other)
                && ObjectUtils.safeEquals(getBox(), other.getBox());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((BoxRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // A null box contributes 0 after the multiply.
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        return hashCode;
    }
}
