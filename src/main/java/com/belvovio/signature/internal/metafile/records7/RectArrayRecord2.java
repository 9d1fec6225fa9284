/*
 * Holds a rectangle-array record made of a long count and an array of FormatBase items, each
 * reporting its own size. The no-argument constructor sets a fixed type code, and the copy
 * constructor defers to the base. toString and sizeInBytes iterate the array without a null check,
 * so rectData must be set before either is called. equals and hashCode do accept a null array.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.support.ms.System.SystemArray;

public class RectArrayRecord2 extends ObjectRecordBase {
    private long count;
    private FormatBase[] rectData;

    public RectArrayRecord2() {
        this.setType((short) 16395);
    }

    public RectArrayRecord2(RecordBase3 other) {
        super(other);
    }

    /**
     * Exposes flag bit 14 and the flags byte from the base record, uninterpreted.
     */
    public final boolean hasFlagBit14() {
        return this.isFlagSet(14);
    }

    public final byte getObjectFlagsByte() {
        return this.getFlagsByte();
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
        count = value;
    }

    public final FormatBase[] getRectData() {
        return rectData;
    }

    public final void setRectData(FormatBase[] value) {
        rectData = value;
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();

        // Each entry is followed by ", " and no brackets are added, so two items print as "a, b,
        // ".
        for (FormatBase rect : getRectData()) {
            builder.append(StringHelper.concat(new String[]{rect.toString(), ", "}));
        }
        return StringHelper.format("{0}, Count: {1}, RectData: {2}", new Object[]{super.toString(), count, builder.toString()});
    }

    protected final boolean equalsRecord(RectArrayRecord2 other) {
        return count == other.count && DocumentUtils.arraysEqual(rectData, other.rectData);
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
        return equalsRecord((RectArrayRecord2) obj);
    }

    @Override
    public int hashCode() {
        // The count is narrowed to int before the multiply, so counts that differ only above bit
        // 31 hash alike.
        return ((int) count * 397) ^ (rectData != null ? SystemArray.wrap((Object) rectData).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {

        // 4 bytes for the count plus each rectangle's own size; an empty array gives 4.
        int size = 4;
        for (FormatBase rect : getRectData()) {
            size += rect.sizeInBytes();
        }
        return size;
    }
}
