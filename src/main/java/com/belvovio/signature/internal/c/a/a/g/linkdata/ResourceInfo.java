/*
 * Writes a record whose length depends on which optional fields are set. A count is always
 * written, an offset block only when the offset is non-zero, and an index only when the offset is
 * non-zero and the index is not -1. getLength follows the same conditions, so it reports 4, 12 or
 * 16 bytes to match what writeContent emits.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ResourceInfo extends SignatureRecord
{
    private long offset;
    private int index;
    private int count;

    public ResourceInfo() {
        this.offset = 0L;
        // -1 marks "no index"; an index is written only after setIndex changes it and only while
        // the offset is non-zero.
        this.index = -1;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final void setOffset(final long offset) {
        this.offset = offset;
    }

    @Override
    public int getId() {
        return 1819501428;
    }

    @Override
    public int getLength() {
        int n = 4;
        // For example, offset 100 with index 2 gives 4 + 8 + 4 = 16, while a set index with offset
        // 0 gives 4 and the index is ignored.
        if (this.offset != 0L) {
            n += 8;
            if (this.index != -1) {
                n += 4;
            }
        }
        return n;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    @Override
    public void writeContent(final StreamSlice streamSlice, final int n) {
        this.writeDefault(streamSlice);
        streamSlice.write(ByteConverter.intToBytes(this.getCount()));
        if (this.offset != 0L) {
            // The offset block is this signature code followed by the offset as a 32-bit unsigned
            // value; bits above 32 are masked off.
            streamSlice.write(ByteConverter.intToBytes(943868237));
            streamSlice.write(ByteConverter.uint32ToBytes(this.getOffset() & 0xFFFFFFFFL));
            if (this.index != -1) {
                streamSlice.write(ByteConverter.intToBytes(this.index));
            }
        }
    }
}
