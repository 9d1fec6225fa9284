/*
 * Reads a fixed-layout header: a HeaderBlock, then 412 more bytes. These hold a count, reserved
 * areas, two packed flag words, a 12-byte identifier, dimensions, a packed 32-bit word, and page
 * and margin values. Fields are filled strictly in stream order. Some spans are read and discarded
 * only to advance the stream. Only the header block has accessors, besides the public stride
 * field, and write throws NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class FileHeader2 extends AbstractMlVisitor {
    private HeaderBlock header = new HeaderBlock();
    private int recordCount;
    private byte[] reserved;
    private byte[] trailer;
    private short level;
    private boolean hidden;
    private boolean locked;
    private boolean readOnly;
    private boolean archived;
    private boolean compressed;
    private boolean encrypted;
    private boolean signed;
    private boolean embedded;
    private boolean linked;
    private boolean protectedFlag;
    private boolean flagA;
    private boolean flagB;
    private byte[] guid;
    public int stride;
    private int width;
    private int height;
    private boolean dirty;
    private boolean valid;
    private int sequence;
    private int pageCount;
    private int pageIndex;
    private short marginTop;
    private short marginLeft;
    private short spacingX;
    private short spacingY;

    public HeaderBlock getHeader() {
        return this.header;
    }

    public void setHeader(HeaderBlock value) {
        this.header = value;
    }

    @Override
    protected void read(BinaryReader i) {
        this.getHeader().readFrom(i);
        this.recordCount = i.readUInt16();
        // The 310 reserved bytes and the 10 trailer bytes are kept as raw arrays.
        this.reserved = i.readBytes(310);
        this.trailer = i.readBytes(10);
        long bits = (long) i.readUInt16() & 65535L;
        // level is 4 bits starting at bit 1, and bits 0 and 10 are not read; with word 0x001E
        // level is (30 >> 1) & 15 = 15, and hidden is false because bit 5 is clear.
        this.level = (short) ((int) BitFields.extractBits(bits, 1, 4));
        this.hidden = BitFields.testBit(bits, 5);
        this.locked = BitFields.testBit(bits, 6);
        this.readOnly = BitFields.testBit(bits, 7);
        this.archived = BitFields.testBit(bits, 8);
        this.compressed = BitFields.testBit(bits, 9);
        this.encrypted = BitFields.testBit(bits, 11);
        this.signed = BitFields.testBit(bits, 12);
        this.embedded = BitFields.testBit(bits, 13);
        this.linked = BitFields.testBit(bits, 14);
        this.protectedFlag = BitFields.testBit(bits, 15);
        bits = (long) i.readUInt16() & 65535L;
        this.flagA = BitFields.testBit(bits, 0);
        this.flagB = BitFields.testBit(bits, 1);
        // Twelve raw bytes, kept exactly as read.
        this.guid = i.readBytes(12);
        this.stride = i.readInt32();
        this.width = i.readInt32();
        this.height = i.readInt32();
        // A full 32-bit word: bits 0 and 1 are flags and the other 30 bits form sequence
        // (0..1073741823), so 0xD gives dirty true, valid false and sequence 13 >> 2 = 3.
        bits = i.readUInt32();
        this.dirty = BitFields.testBit(bits, 0);
        this.valid = BitFields.testBit(bits, 1);
        this.sequence = (int) BitFields.extractBits(bits, 2, 30);
        // These 38 bytes, and the 32-bit word read three lines below, are read only to keep the
        // later fields at their positions.
        i.readBytes(38);
        this.pageCount = i.readInt32();
        this.pageIndex = i.readInt32();
        i.readUInt32();
        // marginLeft comes before marginTop in the stream.
        this.marginLeft = i.readInt16();
        this.marginTop = i.readInt16();
        this.spacingX = i.readInt16();
        this.spacingY = i.readInt16();
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        throw new NotSupportedException3();
    }
}
