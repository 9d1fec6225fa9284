/*
 * Holds the header fields shared by the record classes here: the resource table it came from, a
 * short code, 16 bits of flags, a length and an offset. The copy constructor lets each subclass be
 * built from an already-read record, and the flag helpers let subclasses read single bits or bytes
 * of the flag word.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.emfplus.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.a.g.state.ResourceTable;

public class Record extends EmfPlusRecord2 {
    private final ResourceTable source;
    private short code;
    private short flags;
    private int length;
    private int offset;

    public Record(ResourceTable source) {
        this.source = source;
    }

    /**
     * Copies code, flags, length and offset from source; flags go straight to the field, so a
     * subclass's setFlags override does not check them here.
     */
    public Record(Record source) {
        this(source.getSource());
        setCode(source.getCode());
        this.flags = source.getFlags();
        this.length = source.getLength();
        this.offset = source.getOffset();
    }

    public final ResourceTable getSource() {
        return source;
    }

    public final short getCode() {
        return code;
    }

    public final void setCode(short value) {
        code = value;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short value) {
        flags = value;
    }

    @Override
    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        offset = value;
    }

    final byte getLowByte() {
        return (byte) (flags & 0xFF);
    }

    final byte getHighByte() {
        // The short is sign-extended before masking, and the 0xff00 mask drops the extra bits, so
        // flags 0x8100 yield the bit pattern 0x81.
        return (byte) ((flags & (0xff00)) >> 8);
    }

    // true when the bit at the given position of the flags is set
    final boolean hasFlag(int position) {
        // Position 13 gives mask 0x2000; for position 15, sign extension keeps 0x8000 set, so the
        // top bit tests correctly.
        int flag = (int) (1 << position);
        boolean result = false;
        if ((flags & flag) == flag) {
            result = true;
        }
        return result;
    }


    public final byte getFlagByte() {
        return (byte) (flags & 0x000000FF);
    }

    @Override
    public int getType() {
        // Widens the short code to int, so a negative code stays negative.
        return getCode();
    }
}
