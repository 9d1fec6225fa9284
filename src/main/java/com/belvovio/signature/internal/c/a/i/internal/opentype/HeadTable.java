/*
 * Parses the 54-byte 'head' table from big-endian bytes, checking its version, magic number and
 * exact length, and keeps each field both as a Java field and in the table bytes held by
 * FontTable. The setters for checkSumAdjustment, flags, the bounding box and indexToLocFormat
 * write the new value at its byte offset before updating the field, so the two stay in step. The
 * public fields without setters change only the object when assigned. The constructor reads fields
 * strictly in table order, because BigEndianReader2 moves its position forward with each read.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

class HeadTable extends FontTable {

    /**
     * offset from the beginning of the table to the checkSumAdjustment field
     */
    public static final int CHECKSUM_ADJUSTMENT_OFFSET = 8;
    public int version;
    public int fontRevision;
    /**
     * Holds 0 after construction, because the adjustment value stored in the font is skipped
     * rather than read.
     */
    private long checkSumAdjustment;
    /**
     * Set to 0x5F0F3CF5.
     */
    public long magicNumber;
    /**
     * The 16-bit flags word; bit 4 is read and changed through isForcePpemToInteger and
     * setForcePpemToInteger.
     */
    private int flags;
    public int unitsPerEm;
    public long created;
    public long modified;
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;

    public int macStyle;

    public int lowestRecPPEM;

    public short fontDirectionHint;

    private short indexToLocFormat;

    /**
     * Contains the glyph data format
     */
    public short glyphDataFormat;

    public long getCheckSumAdjustment() {
        return this.checkSumAdjustment;
    }

    public void setCheckSumAdjustment(long value) {
        writeUInt32(CHECKSUM_ADJUSTMENT_OFFSET, value);
        this.checkSumAdjustment = value;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        writeUInt16(FLAGS_FIELD_OFFSET, value);
        this.flags = value;
    }

    public short getXMin() {
        return this.xMin;
    }

    public void setXMin(short value) {
        writeInt16(X_MIN_OFFSET, value);
        this.xMin = value;
    }

    public short getYMin() {
        return this.yMin;
    }

    public void setYMin(short value) {
        writeInt16(Y_MIN_OFFSET, value);
        this.yMin = value;
    }

    public short getXMax() {
        return this.xMax;
    }

    public void setXMax(short value) {
        writeInt16(X_MAX_OFFSET, value);
        this.xMax = value;
    }

    public short getYMax() {
        return this.yMax;
    }

    public void setYMax(short value) {
        writeInt16(Y_MAX_OFFSET, value);
        this.yMax = value;
    }

    public short getIndexToLocFormat() {
        return this.indexToLocFormat;
    }

    public void setIndexToLocFormat(short value) {
        writeInt16(INDEX_TO_LOC_FORMAT_OFFSET, value);
        this.indexToLocFormat = value;
    }

    public boolean isForcePpemToInteger() {
        // (byte) (1 << 4) is 16, so this tests bit 4 of the low 16 bits: flags 0x0019 give true
        // and 0x0009 give false.
        return (((getFlags()) & 0xFFFF) & ((byte) (1 << 4))) == (byte) (1 << 4);
    }

    /**
     * Both branches go through setFlags, so the table bytes change as well. Setting on 0x0009
     * gives 0x0019 and clearing 0x0019 gives 0x0009, while the 0xFFFF mask keeps the result within
     * 16 bits.
     */
    public void setForcePpemToInteger(boolean value) {
        if (value) {
            setFlags(getFlags() | (byte) (1 << 4));
        } else {
            setFlags(((getFlags()) & 0xFFFF) & (~((byte) (1 << 4))));
        }
    }

    private static final byte
            VERSION_OFFSET = 0;
    private static final byte
            FONT_REVISION_OFFSET = 4;
    private static final byte
            CHECKSUM_OFFSET = 8;
    private static final byte
            MAGIC_NUMBER_OFFSET = 12;
    private static final byte
            FLAGS_OFFSET = 16;
    private static final byte
            UNITS_PER_EM_OFFSET = 18;
    private static final byte
            CREATED_OFFSET = 20;
    private static final byte
            MODIFIED_OFFSET = 28;
    private static final byte
            X_MIN_OFFSET = 36;
    private static final byte
            Y_MIN_OFFSET = 38;
    private static final byte
            X_MAX_OFFSET = 40;
    private static final byte
            Y_MAX_OFFSET = 42;
    private static final byte
            MAC_STYLE_OFFSET = 44;
    private static final byte
            LOWEST_REC_PPEM_OFFSET = 46;
    private static final byte
            FONT_DIRECTION_HINT_OFFSET = 48;
    private static final byte
            INDEX_TO_LOC_FORMAT_OFFSET = 50;
    private static final byte
            GLYPH_DATA_FORMAT_OFFSET = 52;
    /**
     * Has the same value as FLAGS_OFFSET; setFlags writes through this int constant.
     */
    private static final int FLAGS_FIELD_OFFSET = 16;

    /**
     * Constructor for Head table.
     */
    public HeadTable(byte[] data) {
        super("head", data);
        BigEndianReader2 reader = new BigEndianReader2(data);
        this.version = reader.readInt32();
        // 65536 is 0x00010000, version 1.0 in 16.16 fixed point; any other version stops parsing
        // before further fields are read.
        if (this.version != 65536) {
            throw new InvalidOperationException(StringFormatter.format("Version of 'head' table is incorrect: {0}, expected {1} for v1.0", new Object[]{version, 65536}));
        }

        this.fontRevision = reader.readInt32();

        // Writes 0 into the checkSumAdjustment bytes at offset 8 through writeUInt32 and zeros the
        // field, so after construction both hold 0.
        this.setCheckSumAdjustment(0);

        // skip the checkSumAdjustment field
        reader.setPosition(reader.getPosition() + 4);

        this.magicNumber = reader.readUInt32();
        // The mask keeps only the low 32 bits for the comparison.
        if ((this.magicNumber & 0xFFFFFFFFL) != 0x5F0F3CF5L) {
            throw new InvalidOperationException(StringFormatter.format("Magic number of 'head' table is incorrect: {0}, expected {1}", new Object[]{this.magicNumber, 0x5F0F3CF5}));
        }

        this.flags = reader.readUInt16();

        this.unitsPerEm = reader.readUInt16();

        // created and modified take 8 bytes each, at offsets 20 and 28.
        this.created = reader.readInt64();
        this.modified = reader.readInt64();

        this.xMin = reader.readInt16();
        this.yMin = reader.readInt16();
        this.xMax = reader.readInt16();
        this.yMax = reader.readInt16();

        this.macStyle = reader.readUInt16();
        this.lowestRecPPEM = reader.readUInt16();
        this.fontDirectionHint = reader.readInt16();


        this.indexToLocFormat = reader.readInt16();
        this.glyphDataFormat = reader.readInt16();

        // All fields have been read by this point, ending at offset 54, so the table must be
        // exactly 54 bytes; trailing bytes make it fail here.
        if (data.length != reader.getPosition()) {
            throw new InvalidOperationException("Incorrect length of 'head' table");
        }
    }
}
