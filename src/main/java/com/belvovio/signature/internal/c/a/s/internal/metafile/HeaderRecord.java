/*
 * Holds a Rectangle2 box, a flags word and an array of ShortPoint items for one ShapeBase record
 * built from a RecordHeader. isEqualTo runs the parent comparison first and then checks the three
 * fields. hashCode folds the same fields over the parent hash. Both methods must list the same
 * fields, so that equal records always hash alike.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class HeaderRecord extends ShapeBase {
    private Rectangle2 box;
    private long flags;
    private ShortPoint[] items;

    /**
     * Only the header is copied; box, flags and items stay unset until a caller assigns them.
     */
    public HeaderRecord(RecordHeader source) {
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

    protected final boolean isEqualTo(HeaderRecord other) {
        return super.isEqualTo(other)
                && ObjectUtils.safeEquals(getBox(), other.getBox())
                && getFlags() == other.getFlags()
                && DocumentUtils.objectArraysEqual(getItems(), other.getItems());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        // An object of a different type is rejected before the cast, so a subclass instance never
        // equals a HeaderRecord.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((HeaderRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        hashCode = hashCode * 397 ^ ((int)getFlags());
        hashCode = hashCode * 397 ^ (getItems() != null ? SystemArray.wrap((Object) getItems()).hashCode() : 0);
        return hashCode;
    }
}
