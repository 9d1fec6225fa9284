/*
 * Parses and checks the OpenType 'hhea' table, and lets the ascender, descender, width and bearing
 * fields be changed later. The constructor reads each field in table order, skips four reserved
 * shorts, and rejects a version other than 1.0 or a length that differs from the bytes consumed.
 * Each setter writes the new value into the table bytes at its offset through ObjectWriter before
 * updating the field, which keeps the two in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class HorizontalHeaderTable extends ObjectWriter {
    /**
     * Set once by the constructor; these fields have no setter that writes them back to the table
     * bytes.
     */
    public int version;
    public short lineGap;
    public short caretSlopeRise;
    public short caretSlopeRun;
    public short caretOffset;
    public short metricDataFormat;
    public int numberOfHMetrics;

    /**
     * Byte positions within the table. The gap from 24 to 31 holds the four reserved shorts, and
     * numberOfHMetrics at 34 ends the table at byte 36.
     */
    private static final byte OFFSET_VERSION = (byte) 0;
    private static final byte OFFSET_ASCENDER = (byte) 4;
    private static final byte OFFSET_DESCENDER = (byte) 6;
    private static final byte OFFSET_LINE_GAP = (byte) 8;
    private static final byte OFFSET_ADVANCE_WIDTH_MAX = (byte) 10;
    private static final byte OFFSET_MIN_LEFT_BEARING = (byte) 12;
    private static final byte OFFSET_MIN_RIGHT_BEARING = (byte) 14;
    private static final byte OFFSET_X_MAX_EXTENT = (byte) 16;
    private static final byte OFFSET_CARET_RISE = (byte) 18;
    private static final byte OFFSET_CARET_RUN = (byte) 20;
    private static final byte OFFSET_CARET_OFFSET = (byte) 22;
    private static final byte OFFSET_METRIC_DATA_FORMAT = (byte) 32;
    private static final byte OFFSET_NUMBER_OF_H_METRICS = (byte) 34;
    /**
     * @return the ascender
     */
    private short ascender;
    public short getAscender() {
        return ascender;
    }

    /**
     * @param ascender the ascender to set
     */
    public void setAscender(short ascender) {
        writeShort(OFFSET_ASCENDER, ascender);
        this.ascender = ascender;
    }

    /**
     * @return the descender
     */
    private short descender;
    public short getDescender() {
        return descender;
    }

    /**
     * @param descender the descender to set
     */
    public void setDescender(short descender) {
        writeShort(OFFSET_DESCENDER, descender);
        this.descender = descender;
    }

    /**
     * @return the advanceWidthMax
     */
    private int advanceWidthMax;
    public int getAdvanceWidthMax() {
        return advanceWidthMax;
    }

    /**
     * @param advanceWidthMax the advanceWidthMax to set
     */
    public void setAdvanceWidthMax(int advanceWidthMax) {
        // advanceWidthMax is unsigned in the table, so it is held in an int and written through
        // writeUnsignedIntPair rather than writeShort; a width such as 40000 fits here but would
        // not fit in a short.
        writeUnsignedIntPair(OFFSET_ADVANCE_WIDTH_MAX, advanceWidthMax);
        this.advanceWidthMax = advanceWidthMax;
    }

    /**
     * @return the minLeftSideBearing
     */
    private short minLeftSideBearing;
    public short getMinLeftSideBearing() {
        return minLeftSideBearing;
    }

    /**
     * @param minLeftSideBearing the minLeftSideBearing to set
     */
    public void setMinLeftSideBearing(short minLeftSideBearing) {
        writeShort(OFFSET_MIN_LEFT_BEARING, minLeftSideBearing);
        this.minLeftSideBearing = minLeftSideBearing;
    }

    /**
     * @return the minRightSideBearing
     */
    private short minRightSideBearing;
    public short getMinRightSideBearing() {
        return minRightSideBearing;
    }

    /**
     * @param minRightSideBearing the minRightSideBearing to set
     */
    public void setMinRightSideBearing(short minRightSideBearing) {
        writeShort(OFFSET_MIN_RIGHT_BEARING, minRightSideBearing);
        this.minRightSideBearing = minRightSideBearing;
    }

    /**
     * @return the xMaxExtent
     */
    private short xMaxExtent;
    public short getXMaxExtent() {
        return xMaxExtent;
    }

    /**
     * @param xMaxExtent the xMaxExtent to set
     */
    public void setXMaxExtent(short xMaxExtent) {
        writeShort(OFFSET_X_MAX_EXTENT, xMaxExtent);
        this.xMaxExtent = xMaxExtent;
    }

    public HorizontalHeaderTable(byte[] data) {
        super("hhea", data);
        ByteReader tr = new ByteReader(data);
        version = tr.readInt();
        int targetVersion = /* FontVersionFix16Dot16 */0x00010000;
        // Any version other than 0x00010000 stops parsing before further fields are read.
        if (version != targetVersion) {
            throw new InvalidOperationException2(StringHelper.format(
                    "Version of 'hhea' table is incorrect: {0}, "
                            + "expected {1} for v1.0", new Object[]{version,
                    targetVersion}));
        }

        ascender = tr.readShort();
        descender = tr.readShort();
        lineGap = tr.readShort();
        // Read as unsigned, so widths above 32767 keep their value.
        advanceWidthMax = tr.readUShort();
        minLeftSideBearing = tr.readShort();
        minRightSideBearing = tr.readShort();
        xMaxExtent = tr.readShort();
        caretSlopeRise = tr.readShort();
        caretSlopeRun = tr.readShort();
        caretOffset = tr.readShort();
        // The four reserved shorts are read and discarded to reach metricDataFormat at offset 32.
        for (int i = 0; i < 4; i++) {
            tr.readShort(); // reserved
        }
        metricDataFormat = tr.readShort();
        // In an OpenType font, this counts the advance width and bearing pairs stored in 'hmtx'.
        numberOfHMetrics = tr.readUShort();
        // Only a table of exactly 36 bytes passes; extra bytes are rejected rather than ignored.
        if (data.length != tr.getPosition()) {
            throw new InvalidOperationException2(
                    "Incorrect length of 'hhea' table");
        }
    }
}
