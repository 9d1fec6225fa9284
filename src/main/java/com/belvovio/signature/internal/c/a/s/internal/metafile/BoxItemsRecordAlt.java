/*
 * Stores a Rectangle2 box, a flags word and an array of ShortPoint items for one shape record
 * built from a RecordHeader. Equality first runs the ShapeBase comparison and then compares the
 * box, flags and points. hashCode mixes the same values into the parent hash. A field added to one
 * method must also go into the other.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class BoxItemsRecordAlt extends ShapeBase {
    private Rectangle2 box;
    private long flags;
    private ShortPoint[] items;

    public BoxItemsRecordAlt(RecordHeader source) {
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

    /**
     * The getter hands back the stored array itself, so changes made through it alter equality and
     * the hash.
     */
    public final ShortPoint[] getItems() {
        return items;
    }

    public final void setItems(ShortPoint[] value) {
        items = value;
    }

    protected final boolean isEqualTo(BoxItemsRecordAlt other) {
        return super.isEqualTo(other)
                && ObjectUtils.safeEquals(getBox(), other.getBox())
                && getFlags() == other.getFlags()
                && DocumentUtils.objectArraysEqual(getItems(), other.getItems());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((BoxItemsRecordAlt)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        // Casting flags to int keeps the low 32 bits only; for example, 0x1_00000005 and 5 give
        // the same contribution.
        hashCode = hashCode * 397 ^ ((int)getFlags());
        hashCode = hashCode * 397 ^ (getItems() != null ? SystemArray.wrap((Object) getItems()).hashCode() : 0);
        return hashCode;
    }
}
