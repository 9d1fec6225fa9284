/*
 * Parses a 54-byte 'head' font table and keeps its fields for later edits. Parsing fails unless
 * the version is 0x00010000, the magic number matches and exactly the table length is consumed.
 * Each setter writes the new value at the field's byte offset through the FontTableWriter base and
 * then updates the matching field, so data and fields stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HeadTable extends FontTableWriter {
    /**
     Creates a new instance of the {@link HeadTable} class.
     */
    public HeadTable(byte[] data) {
        super("head", data);

        ByteReader r = new ByteReader(data);
        version = r.readInt32();
        if (version != 0x00010000)
            throw new InvalidOperationException(StringHelper.format("Version of 'head' table is incorrect: {0}, expected {1} for v1.0",
                    new Object[]{version, 0x00010000}));

        fontRevision = r.readInt32();
        // The checksum adjustment is zeroed through the writer rather than read; the position skip
        // that follows passes over its four bytes.
        setChecksumAdjustment(0);

        r.setPosition(r.getPosition() + 4);
        magicNumber = r.readUInt32();

        // Masking compares the value as an unsigned 32-bit number.
        if ((magicNumber & 0xffffffffL) != 0x5F0F3CF5L)
            throw new InvalidOperationException(StringHelper.format("Magic number of 'head' table is incorrect: {0}, expected {1}",
                    new Object[]{magicNumber, 0x5F0F3CF5}));

        flags = r.readUInt16();

        unitsPerEm = r.readUInt16();

        created = r.readUInt64();

        modified = r.readUInt64();

        xMin = r.readInt16();

        yMin = r.readInt16();

        xMax = r.readInt16();

        yMax = r.readInt16();

        macStyle = r.readUInt16();

        lowestRecPpem = r.readUInt16();

        fontDirectionHint = r.readInt16();

        indexToLocFormat = r.readInt16();

        glyphDataFormat = r.readInt16();

        // The fields read above total 54 bytes, so a table of any other length throws.
        if (data.length != r.getPosition())
            throw new InvalidOperationException("Incorrect length of 'head' table");
    }

    public int version;
    public int fontRevision;
    private long checksumAdjustment;
    public long magicNumber;
    private int flags;
    public int unitsPerEm;
    public long created;
    public long modified;
    private short xMin;
    private short yMin;
    private short xMax;
    private short yMax;
    public int macStyle;
    public int lowestRecPpem;
    public short fontDirectionHint;
    private short indexToLocFormat;
    public short glyphDataFormat;

    /**
     * Offsets follow the read order: checksumAdjustment at 8, flags 16, xMin 36, yMin 38, xMax 40,
     * yMax 42, indexToLocFormat 50.
     */
    public final void setChecksumAdjustment(long value) {
        writeUInt32(8, value);
        checksumAdjustment = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        writeUInt16(16, value);
        flags = value;
    }

    public final void setXMin(short value) {
        writeInt16(36, value);
        xMin = value;
    }

    public final short getYMin() {
        return yMin;
    }

    public final void setYMin(short value) {
        writeInt16(38, value);
        yMin = value;
    }

    public final void setXMax(short value) {
        writeInt16(40, value);
        xMax = value;
    }

    public final void setYMax(short value) {
        writeInt16(42, value);
        yMax = value;
    }

    public final void setIndexToLocFormat(short value) {
        writeInt16(50, value);
        indexToLocFormat = value;
    }

    /**
     Sets or clears the 0x10 bit of the flags.
     */
    public final void setLeftSidebearingAtZero(boolean value) {
        // Only the low 16 bits are kept; for flags 0x000B, true gives 0x001B and false leaves
        // 0x000B.
        if (value)
            setFlags(((getFlags() & 0xFFFF) | 0x10) & 0xFFFF);
        else
            setFlags(((getFlags() & 0xFFFF) & (~0x10)) & 0xFFFF );
    }
}
