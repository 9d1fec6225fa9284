/*
 * Carries a Rectangle2 box, a flags word and a raw byte payload for one record built from a
 * RecordHeader, on top of AbstractRecord. isEqualTo checks the parent state first and then the
 * box, flags and bytes. hashCode mixes the same three values into the parent hash, which keeps
 * equal records hashing alike.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class BoxDataRecord extends AbstractRecord {
    private Rectangle2 box;
    private long flags;
    private byte[] data;

    public BoxDataRecord(RecordHeader source) {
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
     * The array reference is returned and stored as is, so a change made through either side
     * alters this record's equality and hash.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    protected final boolean isEqualTo(BoxDataRecord other) {
        return super.isEqualTo(other)
                && ObjectUtils.safeEquals(getBox(), other.getBox())
                && getFlags() == other.getFlags()
                && DocumentUtils.byteArraysEqual(getData(), other.getData());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((BoxDataRecord)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ (getBox() != null ? getBox().hashCode() : 0);
        hashCode = hashCode * 397 ^ ((int)getFlags());
        // A null payload contributes 0, so hashing never calls through a null array.
        hashCode = hashCode * 397 ^ (getData() != null ? SystemArray.wrap(getData()).hashCode() : 0);
        return hashCode;
    }
}
