/*
 * Holds a Rectangle2 box, a flags word and an IntSize2 item array for one shape record copied from
 * a RecordHeader. isEqualTo chains to ShapeBase and then checks each local field in turn. hashCode
 * mirrors the same fields over the parent hash. Keep the two methods in step whenever a field
 * changes.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class BoxItemsListRecord extends ShapeBase {
    private Rectangle2 box;
    private long flags;
    private IntSize2[] items;

    /**
     * Only the header data is set here; the local fields start as null, 0 and null.
     */
    public BoxItemsListRecord(RecordHeader source) {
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

    public final IntSize2[] getItems() {
        return items;
    }

    public final void setItems(IntSize2[] value) {
        items = value;
    }

    protected final boolean isEqualTo(BoxItemsListRecord other) {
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
        return isEqualTo((BoxItemsListRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        hashCode = hashCode * 397 ^ ((int)getFlags());
        // Each step multiplies the running hash by 397 before the XOR, so the order of fields
        // affects the result.
        hashCode = hashCode * 397 ^ (getItems() != null ? SystemArray.wrap((Object) getItems()).hashCode() : 0);
        return hashCode;
    }
}
