/*
 * Parses the 36-byte 'hhea' horizontal header table. It checks the version, reads the metrics in
 * table order, skips four reserved 16-bit words and requires the data to end right after
 * numberOfHMetrics. The setters for ascender, descender, advanceWidthMax, the side bearings and
 * xMaxExtent write the new value at its byte offset through FontTable before updating the field.
 * The remaining public fields have no setters, so assigning them changes only the object, not the
 * table bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The 'hhea' (horizontal header) table.
 */
class HheaTable extends FontTable {

    public int version;
    private short ascender;
    private short descender;

    /**
     * Line gap value of the font
     */
    public short advanceWidthsDummyLineGap;

    /**
     * Read as unsigned 16-bit, so it holds 0 to 65535 in an int, unlike the signed short fields
     * around it; its setter writes it back with writeUInt16 to match.
     */
    private int advanceWidthMax;
    private short minLeftSideBearing;
    private short minRightSideBearing;
    private short xMaxExtent;
    public short caretSlopeRise;
    public short caretSlopeRun;
    public short caretOffset;

    public short metricDataFormat;

    /**
     * Number of hMetric entries in hmtx table
     */
    public int numberOfHMetrics;

    public short getAscender() {
        return this.ascender;
    }

    public void setAscender(short value) {
        writeInt16(ASCENDER_OFFSET, value);
        this.ascender = value;
    }

    public short getDescender() {
        return this.descender;
    }

    public void setDescender(short value) {
        writeInt16(DESCENDER_OFFSET, value);
        this.descender = value;
    }

    public int getAdvanceWidthMax() {
        return this.advanceWidthMax;
    }

    public void setAdvanceWidthMax(int value) {
        writeUInt16(ADVANCE_WIDTH_MAX_OFFSET, value);
        this.advanceWidthMax = value;
    }

    public short getMinLeftSideBearing() {
        return this.minLeftSideBearing;
    }

    public void setMinLeftSideBearing(short value) {
        writeInt16(MIN_LEFT_SIDE_BEARING_OFFSET, value);
        this.minLeftSideBearing = value;
    }

    public short getMinRightSideBearing() {
        return this.minRightSideBearing;
    }

    public void setMinRightSideBearing(short value) {
        writeInt16(MIN_RIGHT_SIDE_BEARING_OFFSET, value);
        this.minRightSideBearing = value;
    }

    public short getXMaxExtent() {
        return this.xMaxExtent;
    }

    public void setXMaxExtent(short value) {
        writeInt16(X_MAX_EXTENT_OFFSET, value);
        this.xMaxExtent = value;
    }

    private static final byte
            VERSION_OFFSET = 0;
    private static final byte
            ASCENDER_OFFSET = 4;
    private static final byte
            DESCENDER_OFFSET = 6;
    /**
     * Offset of the value the constructor stores in advanceWidthsDummyLineGap; no setter writes to
     * it.
     */
    private static final byte
            LINE_GAP_OFFSET = 8;
    private static final byte
            ADVANCE_WIDTH_MAX_OFFSET = 10;
    private static final byte
            MIN_LEFT_SIDE_BEARING_OFFSET = 12;
    private static final byte
            MIN_RIGHT_SIDE_BEARING_OFFSET = 14;
    private static final byte
            X_MAX_EXTENT_OFFSET = 16;
    private static final byte
            CARET_SLOPE_RISE_OFFSET = 18;
    private static final byte
            CARET_SLOPE_RUN_OFFSET = 20;
    private static final byte
            CARET_OFFSET_OFFSET = 22;
    /**
     * Offsets 24 to 31, between caretOffset and this field, hold the four reserved words that the
     * constructor skips.
     */
    private static final byte
            METRIC_DATA_FORMAT_OFFSET = 32;
    private static final byte
            NUMBER_OF_H_METRICS_OFFSET = 34;

    /**
     * Constructor for HHEA table.
     */
    public HheaTable(byte[] data) {
        super("hhea", data);
        BigEndianReader2 reader = new BigEndianReader2(data);
        this.version = reader.readInt32();
        // 65536 is version 1.0 as 16.16 fixed point; other versions stop parsing here.
        if (this.version != 65536) {
            throw new InvalidOperationException(StringFormatter.format("Version of 'hhea' table is incorrect: {0}, expected {1} for v1.0", new Object[]{version, 65536}));
        }

        this.ascender = reader.readInt16();
        this.descender = reader.readInt16();
        this.advanceWidthsDummyLineGap = reader.readInt16();

        this.advanceWidthMax = reader.readUInt16();
        this.minLeftSideBearing = reader.readInt16();
        this.minRightSideBearing = reader.readInt16();
        this.xMaxExtent = reader.readInt16();
        this.caretSlopeRise = reader.readInt16();
        this.caretSlopeRun = reader.readInt16();
        this.caretOffset = reader.readInt16();
        // skip the reserved fields
        for (int reserved = 0; reserved < 4; ++reserved)
        {
            reader.readInt16();
        }
        this.metricDataFormat = reader.readInt16();
        // Read unsigned, so counts up to 65535 stay positive.
        this.numberOfHMetrics = reader.readUInt16();
        // Reading ends at offset 36, so a table with extra bytes fails this check.
        if (data.length != reader.getPosition())
        {
            throw new InvalidOperationException("Incorrect length of 'hhea' table");
        }
    }
}
