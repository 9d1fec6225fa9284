/*
 * Builds a resource record whose body is an id, optionally followed by a signature word and an
 * offset, and optionally by an index after that. getLength and writeRecord apply the same
 * conditions, so the declared length matches the bytes written: the index is included only when
 * the offset is nonzero and the index is not -1.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class OffsetResource extends PsdHeader {
    // "lsct"
    public static final int TAG = 1819501428;
    private long offset = 0;
    /**
     * -1 marks that there is no index; the no-argument constructor leaves it that way.
     */
    private int index = -1;
    private int id;

    public OffsetResource() {
    }

    public OffsetResource(int id, int index) {
        this.id = id;
        this.index = index;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public int getId() {
        return TAG;
    }

    @Override
    public int getLength() {
        // Example: offset 0 gives 4 whatever the index is; a nonzero offset gives 12, or 16 when
        // an index is set.
        int length = 4;
        if (this.offset != 0) {
            length += 8;
            if (index != -1) length += 4;
        }
        return length;
    }

    @Override
    public int getVersion2() {
        return 0;
    }

    /**
     * Returns the stored id, which is written as the first int of the body; getId returns the
     * fixed record tag instead.
     */
    public int getId3() {
        return id;
    }

    public void setId(int value) {
        id = value;
    }

    @Override
    public int getSignature() {
        // "8BIM"
        return 943868237;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    @Override
    public void writeRecord(StreamContainer container, int version) {
        writeHeader(container);
        container.write(BitConverter2.intToBytes(id));
        if (offset != 0) {
            // Writes the same constant that getSignature returns, ahead of the offset.
            container.write(BitConverter2.intToBytes(943868237));
            container.write(BitConverter2.lowLongToBytes(offset));
            if (index != -1) container.write(BitConverter2.intToBytes(index));
        }
    }
}
