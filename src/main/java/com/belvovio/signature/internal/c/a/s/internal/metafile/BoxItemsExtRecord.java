/*
 * Keeps a Rectangle2 box, a flags word and an array of ShortPoint items for one record whose
 * parent is RecordHeader itself rather than a shape base. Comparison goes through the header's
 * equalsFields and then through the three local fields. hashCode starts from the header hash and
 * mixes in the same fields, so the two methods stay consistent.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class BoxItemsExtRecord extends RecordHeader {
    private Rectangle2 box;
    private long flags;
    private ShortPoint[] items;

    /**
     * The source header is passed to the parent constructor; box, flags and items stay unset until
     * their setters run.
     */
    public BoxItemsExtRecord(RecordHeader source) {
        super(source);
    }

    public final Rectangle2 getBox() {
        return box;
    }

    public final void setBox(Rectangle2 value) {
        box = value;
    }

    public final long getFlags() {
        return flags;
    }

    public final void setFlags(long value) {
        flags = value;
    }

    public final ShortPoint[] getItems() {
        return items;
    }

    public final void setItems(ShortPoint[] value) {
        items = value;
    }

    protected final boolean isEqualTo(BoxItemsExtRecord other) {
        // With RecordHeader as the direct parent, the header state is compared through
        // equalsFields instead of an inherited isEqualTo.
        return super.equalsFields(other)
                && ObjectUtils.safeEquals(getBox(), other.getBox())
                && getFlags() == other.getFlags()
                && DocumentUtils.objectArraysEqual(getItems(), other.getItems());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((BoxItemsExtRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        hashCode = hashCode * 397 ^ ((int)getFlags());
        // A null items array adds 0; otherwise the wrapped array's hash is mixed in after
        // multiplying by 397.
        hashCode = hashCode * 397 ^ (getItems() != null ? SystemArray.wrap((Object) getItems()).hashCode() : 0);
        return hashCode;
    }
}
