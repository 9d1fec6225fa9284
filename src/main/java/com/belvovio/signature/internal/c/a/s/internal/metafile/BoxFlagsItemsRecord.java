/*
 * Holds a Rectangle2 box, a flags word and an array of IntSize2 items for one shape record built
 * from a RecordHeader. Equality runs the inherited ShapeBase check and then compares the box,
 * flags and items. hashCode folds those same three into the parent hash. A new field must be added
 * to both methods, or equal records could hash differently.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class BoxFlagsItemsRecord extends ShapeBase {
    private Rectangle2 box;
    private long flags;
    private IntSize2[] items;

    public BoxFlagsItemsRecord(RecordHeader source) {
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
     * The array is shared, not copied, by both the getter and the setter.
     */
    public final IntSize2[] getItems() {
        return items;
    }

    public final void setItems(IntSize2[] value) {
        items = value;
    }

    protected final boolean isEqualTo(BoxFlagsItemsRecord other) {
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
        return isEqualTo((BoxFlagsItemsRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        // The cast drops the upper 32 bits of flags; two flag values that differ only there
        // collide in the hash but still fail equals.
        hashCode = hashCode * 397 ^ ((int)getFlags());
        hashCode = hashCode * 397 ^ (getItems() != null ? SystemArray.wrap((Object) getItems()).hashCode() : 0);
        return hashCode;
    }
}
