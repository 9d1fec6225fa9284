/*
 * Parses a version 1.0 hhea table and lets callers rewrite its ascender, descender, maximum
 * advance width and caret fields. Each setter writes at the field's fixed offset in the shared
 * byte array before updating the cached value. The constructor reads fields in table order, skips
 * the reserved words, and throws InvalidOperationException2 for a wrong version or bytes left
 * after numberOfHMetrics.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.InvalidOperationException2;

public class HheaTable extends FontTable {
    private int advanceWidthMax;
    private short ascender;
    private short caretOffset;
    private short caretSlopeRise;
    private short caretSlopeRun;
    private short descender;
    public short lineGap;
    public short metricDataFormat;
    public short minLeftSideBearing;
    public short minRightSideBearing;
    public int numberOfHMetrics;
    public short xMaxExtent;
    public int version;

    public final short getAscender() {
        return this.ascender;
    }

    /**
     * ascender and descender are the signed 16-bit values at offsets 4 and 6, right after the
     * 4-byte version.
     */
    public final void setAscender(short value) {
        writeShort(4, value);
        this.ascender = value;
    }

    public final short getDescender() {
        return this.descender;
    }

    public final void setDescender(short value) {
        writeShort(6, value);
        this.descender = value;
    }

    /**
     * advanceWidthMax is at offset 10, after lineGap at 8, and is read as unsigned 16-bit.
     */
    public final void setAdvanceWidthMax(int value) {
        writeInt(10, value);
        this.advanceWidthMax = value;
    }

    /**
     * minLeftSideBearing, minRightSideBearing and xMaxExtent take offsets 12 to 17, so the caret
     * fields sit at 18 (rise), 20 (run) and 22 (offset).
     */
    public final void setCaretSlopeRise(short value) {
        writeShort(18, value);
        this.caretSlopeRise = value;
    }

    public final void setCaretSlopeRun(short value) {
        writeShort(20, value);
        this.caretSlopeRun = value;
    }

    public final void setCaretOffset(short value) {
        writeShort(22, value);
        this.caretOffset = value;
    }

    public HheaTable(byte[] data) {
        super("hhea", data);
        TableBuffer reader = new TableBuffer(data);
        this.version = reader.readInt32();
        if (this.version != 65536) {
            throw new InvalidOperationException2(StringUtils.format("Version of 'hhea' table is incorrect: {0}, expected {1} for v1.0",
                    new Object[]{Integer.valueOf(this.version), Integer.valueOf(65536)}));
        }
        this.ascender = reader.readInt16();
        this.descender = reader.readInt16();
        this.lineGap = reader.readInt16();
        this.advanceWidthMax = reader.readUInt16();
        this.minLeftSideBearing = reader.readInt16();
        this.minRightSideBearing = reader.readInt16();
        this.xMaxExtent = reader.readInt16();
        this.caretSlopeRise = reader.readInt16();
        this.caretSlopeRun = reader.readInt16();
        this.caretOffset = reader.readInt16();
        // four reserved fields
        for (int i = 0; i < 4; i++) {
            reader.readInt16();
        }
        this.metricDataFormat = reader.readInt16();
        // numberOfHMetrics is read unsigned and ends the table at offset 36: 4 for version, 20 for
        // the ten fields above, 8 reserved, then 2 each for metricDataFormat and this count.
        this.numberOfHMetrics = reader.readUInt16();
        if (data.length != reader.getPosition()) {
            throw new InvalidOperationException2("Incorrect length of 'hhea' table");
        }
    }
}
