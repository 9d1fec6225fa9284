/*
 * Describes a header with an entry count, attribute bits, a BaseArray, an array of PathExecutor
 * entries, padding bytes and a short checksum, and computes its byte size from the count and
 * attributes. computeSize also writes the padding field as a side effect, so getPadding reflects
 * the last computation only when that computation needed padding.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.array.BaseArray;

public final class ObjectHeader extends ObjectBase {
    private int entryCount;
    private short attributes;
    private BaseArray info;
    private PathExecutor[] entries;
    private byte[] padding;
    private short checksum;

    public final int getEntryCount() {
        return entryCount;
    }

    public final void setEntryCount(int value) {
        entryCount = value;
    }

    public final short getAttributes() {
        return attributes;
    }

    public final void setAttributes(short value) {
        attributes = value;
    }

    public final BaseArray getInfo() {
        return info;
    }

    public final void setInfo(BaseArray value) {
        info = value;
    }

    public final short getChecksum() {
        return checksum;
    }

    public final void setChecksum(short value) {
        checksum = value;
    }

    public final PathExecutor[] getEntries() {
        return entries;
    }

    public final void setEntries(PathExecutor[] value) {
        entries = value;
    }

    public final byte[] getPadding() {
        return padding;
    }

    public final void setPadding(byte[] value) {
        padding = value;
    }

    // three 4-byte fields, entries of 4 or 8 bytes depending on the attribute
    // flags, one byte per entry when entries are set, padded to 4 bytes
    public int computeSize() {
        int num = 0;

        num += 4;

        num += 4;

        num += 4;
        if (entryCount > 0) {
            // Bit 0x800 is tested first, so when it and 0x4000 are both set each entry counts 8
            // bytes; only 0x4000 without 0x800 gives 4 bytes.
            if ((attributes & 0x800) > 0) {
                num += entryCount * 8;
            } else if ((attributes & 0x4000) > 0) {
                num += entryCount * 4;
            } else {
                num += entryCount * 8;
            }
        }
        if (entries != null && entries.length > 0) {
            // Adds one byte per entryCount, not per element of entries, whenever the array is
            // non-empty.
            num += entryCount;
        }
        // Example: entryCount 3, attributes 0x4000 and a non-empty entries array give 12 + 12 + 3
        // = 27, so padding becomes 1 byte and the result is 28. When num is already a multiple of
        // 4, padding keeps its earlier value.
        if (num % 4 != 0) {
            padding = new byte[4 - (num % 4)];
            if (padding != null) {
                num += padding.length;
            }
        }
        return num;
    }
}
