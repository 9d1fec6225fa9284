/*
 * Parses a version 1.0 head table from its raw bytes and lets callers change selected fields. Each
 * setter first writes the value at the field's fixed byte offset in data and then updates the
 * cached field, keeping bytes and object in step. The constructor checks version, magic number and
 * exact length, throwing InvalidOperationException2 on any mismatch, and resets checkSumAdjustment
 * instead of reading it.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.InvalidOperationException2;

public class HeadTable extends FontTable {
    private long checkSumAdjustment;
    private int flags;
    public int fontDirectionHint;
    public int fontRevision;
    public short glyphDataFormat;
    private short indexToLocFormat;
    public long magicNumber;
    public int macStyle;
    public short lowestRecPpem;
    public long created;
    public long modified;
    public int unitsPerEm;
    public int version;
    private short xMin;
    private short xMax;
    private short yMin;
    private short yMax;

    /**
     * checkSumAdjustment is at offset 8, directly after the 4-byte version and fontRevision
     * fields.
     */
    public final void setCheckSumAdjustment(long value) {
        writeLong(8, value);
        this.checkSumAdjustment = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    /**
     * flags is at offset 16, after the 4-byte magic number at 12.
     */
    public final void setFlags(int value) {
        writeInt(16, value);
        this.flags = value;
    }

    /**
     * The bounding box fills offsets 36 to 43 as xMin, yMin, xMax, yMax, following the two 8-byte
     * timestamps at 20 and 28.
     */
    public final void setXMin(short value) {
        writeShort(36, value);
        this.xMin = value;
    }

    public final short getYMin() {
        return this.yMin;
    }

    public final void setYMin(short value) {
        writeShort(38, value);
        this.yMin = value;
    }

    public final void setXMax(short value) {
        writeShort(40, value);
        this.xMax = value;
    }

    public final void setYMax(short value) {
        writeShort(42, value);
        this.yMax = value;
    }

    /**
     * indexToLocFormat is at offset 50, after macStyle at 44, fontDirectionHint at 46 and
     * lowestRecPpem at 48.
     */
    public final void setIndexToLocFormat(short value) {
        writeShort(50, value);
        this.indexToLocFormat = value;
    }

    /**
     * Sets or clears bit 4 (value 16) of flags and stores the result through setFlags, keeping
     * only the low 16 bits: flags 0x000B becomes 0x001B when set and stays 0x000B when cleared.
     */
    public final void setForcePpemsToInteger(boolean value) {
        if (value) {
            setFlags((getFlags() & 65535) | 16 & 65535);
        } else {
            setFlags(((getFlags() & 65535) & (16 ^ -1)) & 65535);
        }
    }

    public HeadTable(byte[] data) {
        super("head", data);
        TableBuffer reader = new TableBuffer(data);
        this.version = reader.readInt32();
        if (this.version != 65536) {
            throw new InvalidOperationException2(
                    StringUtils.format("Version of 'head' table is incorrect: {0}, expected {1} for v1.0",
                    new Object[]{Integer.valueOf(this.version), Integer.valueOf(65536)}));
        }
        this.fontRevision = reader.readInt32();
        // The checksum adjustment is set to zero in both the field and the bytes rather than read;
        // the reader then skips the 4 stored bytes.
        setCheckSumAdjustment(0L);
        reader.setPosition(reader.getPosition() + 4);
        this.magicNumber = reader.readUInt32();
        // The magic number is compared as an unsigned 32-bit value against the fixed head table
        // constant.
        if ((this.magicNumber & 0xffffffffL) != 1594834165L) {
            throw new InvalidOperationException2(StringUtils
                    .format("Magic number of 'head' table is incorrect: {0}, expected {1}",
                    new Object[]{Long.valueOf(this.magicNumber), Integer.valueOf(1594834165)}));
        }
        this.flags = reader.readUInt16();
        this.unitsPerEm = reader.readUInt16();
        this.created = reader.readInt64();
        this.modified = reader.readInt64();
        this.xMin = reader.readInt16();
        this.yMin = reader.readInt16();
        this.xMax = reader.readInt16();
        this.yMax = reader.readInt16();
        this.macStyle = reader.readUInt16();
        this.fontDirectionHint = reader.readUInt16();
        this.lowestRecPpem = reader.readInt16();
        this.indexToLocFormat = reader.readInt16();
        this.glyphDataFormat = reader.readInt16();
        // The table must end right after glyphDataFormat, at 54 bytes, so trailing bytes make this
        // throw.
        if (data.length != reader.getPosition()) {
            throw new InvalidOperationException2("Incorrect length of 'head' table");
        }
    }
}
