/*
 * Decodes a read-only binary record of 84 bytes into flags, small integer codes and raw values.
 * read walks the stream strictly in order. Each packed 16-bit word is masked to its unsigned value
 * and split with testBit for single flags and extractBits for multi-bit codes. Plain integers and
 * 4-byte tags are stored as read. The two static helpers are also used by the other record types
 * in this package. write always throws NotSupportedException3, so the record cannot be written
 * back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

///A structure representing a possible packed container of bit flags used by respective binary file formats.
public class BitFields extends AbstractMlVisitor {
    /**
     * Each field is assigned in read; only sequence, dataSize, dataOffset, entryCount and
     * entryOffset also have getters and setters.
     */
    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private short typeCode;
    private short subtype;
    private short mode;
    private int length;
    private boolean hidden;
    private boolean readOnly;
    private boolean archived;
    private boolean compressed;
    private boolean encrypted;
    private boolean signed;
    private boolean embedded;
    private boolean linked;
    private boolean protectedFlag;
    private boolean dirtyFlag;
    private boolean validFlag;
    private boolean markedFlag;
    private boolean pinned;
    private boolean deleted;
    private boolean modified;
    private boolean selected;
    private boolean expanded;
    private boolean checked;
    private boolean focused;
    private boolean priority;
    private boolean aligned;
    private boolean stretched;
    private boolean tiled;
    private boolean rotated;
    private boolean mirrored;
    private boolean inverted;
    private boolean blinking;
    private boolean italic;
    private boolean bold;
    private boolean underlined;
    private boolean struck;
    private boolean shadowed;
    private boolean outlined;
    private boolean smallCaps;
    private int widthHint;
    private int heightHint;
    private int depthHint;
    private byte[] tagA;
    private byte[] tagB;
    private byte[] tagC;
    private short spacing;
    private int countX;
    private int entryCount;
    private int entryOffset;
    private short sequence;
    private int dataOffset;
    private short kindCode;
    private int extent;
    private short levelX;
    private short levelY;
    private short levelZ;
    private boolean pending;
    private boolean queued;
    private boolean ready;
    private boolean available;
    private int dataSize;
    private int blockSize;
    private int blockCount;
    private short blockKind;
    private int blockStart;
    private int blockEnd;
    private int blockPad;
    private int groupCount;
    private int groupIndex;
    private int groupStep;
    private boolean closed;
    private boolean opened;

    public short getSequence() {
        return this.sequence;
    }

    public void setSequence(short value) {
        this.sequence = value;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public void setDataSize(int value) {
        this.dataSize = value;
    }

    public int getDataOffset() {
        return this.dataOffset;
    }

    public void setDataOffset(int value) {
        this.dataOffset = value;
    }

    public int getEntryCount() {
        return this.entryCount;
    }

    public void setEntryCount(int value) {
        this.entryCount = value;
    }

    public int getEntryOffset() {
        return this.entryOffset;
    }

    public void setEntryOffset(int value) {
        this.entryOffset = value;
    }

    ///Extracts single bit using bitwise operations (value >> index) &amp; 1.
    public static boolean testBit(long value, int index) {
        // Only the low 32 bits of value are kept, and 1 << index is an int shift, so index is
        // meaningful in 0..31; for example value 0x6 with index 1 gives 0x6 & 0x2 = 2, so the
        // result is true.
        return ((value & 0xFFFFFFFFL) & (1 << index)) != 0L;
    }

    ///Extracts bit mask of a given arity having a given rightward shift relative to the original source.
    public static long extractBits(long value, int shift, int width) {
        // The mask (1 << width) - 1 keeps the lowest width bits after the shift, e.g. value 0x68,
        // shift 3, width 2 gives (104 >> 3) & 3 = 13 & 3 = 1; width works up to 31, while at 32
        // the int shift wraps and the mask becomes 0.
        return ((value & 0xFFFFFFFFL) >> shift) & ((1 << width) - 1);
    }

    @Override
    protected void read(BinaryReader i) {
        // First packed word: bits 0-2 are flags, and bits 3-4 and 5-6 are two 2-bit codes, so word
        // 0x68 gives typeCode 1 and subtype (104 >> 5) & 3 = 3; the & 65535L keeps the word in
        // 0..65535.
        long bits = (long) i.readUInt16() & 65535L;
        this.enabled = testBit(bits, 0);
        this.visible = testBit(bits, 1);
        this.locked = testBit(bits, 2);
        this.typeCode = (short) ((int) extractBits(bits, 3, 2));
        this.subtype = (short) ((int) extractBits(bits, 5, 2));
        bits = (long) i.readUInt16() & 65535L;
        // Second word splits into a 2-bit mode and a 14-bit length in bits 2-15, so length ranges
        // 0..16383; word 0xFFFF gives mode 3 and length 16383.
        this.mode = (short) ((int) extractBits(bits, 0, 2));
        this.length = (int) extractBits(bits, 2, 14);
        bits = (long) i.readUInt16() & 65535L;
        // Third word: bit 0 and bits 8-15 are read, bits 1-7 are not.
        this.hidden = testBit(bits, 0);
        this.readOnly = testBit(bits, 8);
        this.archived = testBit(bits, 9);
        this.compressed = testBit(bits, 10);
        this.encrypted = testBit(bits, 11);
        this.signed = testBit(bits, 12);
        this.embedded = testBit(bits, 13);
        this.linked = testBit(bits, 14);
        this.protectedFlag = testBit(bits, 15);
        bits = (long) i.readUInt16() & 65535L;
        // Fourth word: bits 6, 12 and 13 are not read.
        this.dirtyFlag = testBit(bits, 0);
        this.validFlag = testBit(bits, 1);
        this.markedFlag = testBit(bits, 2);
        this.pinned = testBit(bits, 3);
        this.deleted = testBit(bits, 4);
        this.modified = testBit(bits, 5);
        this.selected = testBit(bits, 7);
        this.expanded = testBit(bits, 8);
        this.checked = testBit(bits, 9);
        this.focused = testBit(bits, 10);
        this.priority = testBit(bits, 11);
        this.aligned = testBit(bits, 14);
        this.stretched = testBit(bits, 15);
        bits = (long) i.readUInt16() & 65535L;
        // Fifth word: bits 0-11 map to the layout and text-style flags, bits 12-15 are not read.
        this.tiled = testBit(bits, 0);
        this.rotated = testBit(bits, 1);
        this.mirrored = testBit(bits, 2);
        this.inverted = testBit(bits, 3);
        this.blinking = testBit(bits, 4);
        this.italic = testBit(bits, 5);
        this.bold = testBit(bits, 6);
        this.underlined = testBit(bits, 7);
        this.struck = testBit(bits, 8);
        this.shadowed = testBit(bits, 9);
        this.outlined = testBit(bits, 10);
        this.smallCaps = testBit(bits, 11);
        this.widthHint = i.readUInt16();
        // The value is read only to advance two bytes; every later field is found by position, so
        // dropping this read or the one three lines below would shift them all.
        i.readUInt16();
        this.heightHint = i.readUInt16();
        this.depthHint = i.readUInt16();
        i.readUInt16();
        // Three raw 4-byte tags, each a new array on every read.
        this.tagA = i.readBytes(4);
        this.tagB = i.readBytes(4);
        this.tagC = i.readBytes(4);
        this.spacing = i.readInt16();
        this.countX = i.readInt32();
        // These five values go through their setters, which here only assign.
        this.setEntryCount(i.readInt32());
        this.setEntryOffset(i.readInt32());
        this.setSequence(i.readInt16());
        this.setDataOffset(i.readInt32());
        bits = (long) i.readUInt16() & 65535L;
        // Same 2/14-bit split as the second word: kindCode in bits 0-1, extent in bits 2-15.
        this.kindCode = (short) ((int) extractBits(bits, 0, 2));
        this.extent = (int) extractBits(bits, 2, 14);
        bits = (long) i.readUInt16() & 65535L;
        // levelX takes bits 0-1, levelY bits 2-5 and levelZ bits 6-9; bits 10-12 and 15 are flags,
        // and bits 13-14 are not read.
        this.levelX = (short) ((int) extractBits(bits, 0, 2));
        this.levelY = (short) ((int) extractBits(bits, 2, 4));
        this.levelZ = (short) ((int) extractBits(bits, 6, 4));
        this.pending = testBit(bits, 10);
        this.queued = testBit(bits, 11);
        this.ready = testBit(bits, 12);
        this.available = testBit(bits, 15);
        this.setDataSize(i.readInt32());
        this.blockSize = i.readInt32();
        this.blockCount = i.readInt32();
        this.blockKind = i.readInt16();
        this.blockStart = i.readInt32();
        this.blockEnd = i.readInt32();
        this.blockPad = i.readInt32();
        bits = (long) i.readUInt16() & 65535L;
        // groupCount takes bits 0-2 (0..7), groupIndex bits 3-11 (0..511) and groupStep bits
        // 12-13; the short casts leave these ranges unchanged before they widen into int fields.
        this.groupCount = (short) ((int) extractBits(bits, 0, 3));
        this.groupIndex = (short) ((int) extractBits(bits, 3, 9));
        this.groupStep = (short) ((int) extractBits(bits, 12, 2));
        this.closed = testBit(bits, 14);
        this.opened = testBit(bits, 15);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // Serialization is unsupported, so callers must not write this record.
        throw new NotSupportedException3();
    }
}
