/*
 * Holds a fixed-format header record. Its size and version setters reject any value other than 32
 * and 1, while count, flags and the rectangle field are stored unchecked. Equality needs the same
 * runtime type and compares all five fields, the rectangle null-tolerantly. The hash chains the
 * same five fields with multiplier 397.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class Header extends EmfBrush {
    /**
     * A fresh header holds size 0 and version 0; the checks run only inside the setters.
     */
    private long size;

    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        // Only the low 32 bits are checked, so 0x100000020 passes and is stored with its upper
        // bits intact. Any other value throws and leaves the old size in place.
        if ((value & 0xFFFFFFFFL) != 32 )
            throw new ArgumentOutOfRangeException("value");

        size = value;
    }

    private long version;

    public final long getVersion() {
        return version;
    }

    public final void setVersion(long value) {
        // Same low-32-bit check as the size: 0x100000001 passes, while 2 throws and keeps the
        // previous version.
        if ((value & 0xFFFFFFFFL) != 1 )
            throw new ArgumentOutOfRangeException("value");

        version = value;
    }

    private long count;

    public final long getCount() {
        return count;
    }

    public final void setCount(long value) {
        count = value;
    }

    private long flags;

    public final long getFlags() {
        return flags;
    }

    public final void setFlags(long value) {
        flags = value;
    }

    private Rectangle2 palette;

    public final Rectangle2 getPalette() {
        return palette;
    }

    public final void setPalette(Rectangle2 value) {
        palette = value;
    }

    protected final boolean isEqualTo(Header other) {
        return (((((size == other.size) && (version == other.version)) && (count == other.count)) && (flags == other.flags)) && ObjectUtils.safeEquals(palette, other.palette));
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
        return isEqualTo((Header) obj);
    }

    @Override 
    public int hashCode() {
        // Long fields are truncated to int before mixing, so values differing only in their upper
        // 32 bits hash alike.
        return ((((((((int) this.size * 397) ^ (int) this.version) * 397) ^ (int) this.count) * 397) ^ (int) this.flags) * 397) ^ (
        this.palette != null ? this.palette.hashCode() :0);
    }

}
