/*
 * Holds a count, short flags and tag values, an info array, payload entries and padding bytes, and
 * computes the record's byte size. Calling computeByteSize can also replace the padding field, so
 * padding reflects the last size computed whenever that size needed padding.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public final class TableRecord extends Annotated {
    private int count;
    private short flags;
    private DotNetArray info;
    private AbstractPayload[] entries;
    private byte[] padding;
    private short tag;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final DotNetArray getInfo() {
        return info;
    }

    public final void setInfo(DotNetArray value) {
        info = value;
    }

    public final short getTag() {
        return tag;
    }

    public final void setTag(short value) {
        tag = value;
    }

    public final AbstractPayload[] getEntries() {
        return entries;
    }

    public final void setEntries(AbstractPayload[] value) {
        entries = value;
    }

    public final byte[] getPadding() {
        return padding;
    }

    public final void setPadding(byte[] value) {
        padding = value;
    }

    /**
     * Starts from 12 fixed bytes and adds a per-element size of 8 when flag 0x0800 is set,
     * otherwise 4 when flag 0x4000 is set, otherwise 8. Because 0x0800 is tested first, setting
     * both flags gives 8. A non-empty entries array adds count more bytes, and entries.length is
     * not compared to count. For example, count 3 with flags 0x4000 and entries present gives 12 +
     * 12 + 3 = 27, then one padding byte for 28.
     */
    public int computeByteSize() {
        int totalSize = 4;
        totalSize += 4;
        totalSize += 4;

        // A count of zero or less adds no per-element bytes.
        if (count > 0) {
            if ((flags & 0x0800) > 0) {
                totalSize += count * 8;
            } else if ((flags & 0x4000) > 0) {
                totalSize += count * 4;
            } else {
                totalSize += count * 8;
            }
        }

        if (entries != null && entries.length > 0) {
            totalSize += count;
        }

        // pad the size to a multiple of 4 bytes
        if ((totalSize % 4) != 0) {
            // When the total is already a multiple of 4, this is skipped and any earlier padding
            // array is kept.
            padding = new byte[4 - (totalSize % 4)];
            if (padding != null) {
                totalSize += padding.length;
            }
        }

        return totalSize;
    }
}
