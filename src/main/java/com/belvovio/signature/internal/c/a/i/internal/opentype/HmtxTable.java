/*
 * Reads the horizontal metrics table into an advance-width array and a left-side-bearing array,
 * using a metric count given by the caller. Glyphs past the stored ranges reuse the last full
 * record.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;

/**
 * SimpleHorizontalMetric table.
 */
class HmtxTable extends FontTable {

    private int[] advanceWidths;
    private short[] leftSideBearings;
    public int numberOfMetrics;

    public int getAdvanceWidth(int glyphIndex) {
        // Glyphs at or past numberOfMetrics share the last advance; with 3 metrics, glyph 5
        // returns advanceWidths[2].
        if (glyphIndex < numberOfMetrics) {
            return this.advanceWidths[glyphIndex];
        } else {
            return this.advanceWidths[numberOfMetrics - 1];
        }
    }

    public short getLeftSideBearing(int glyphIndex) {
        // Bounded by the bearing array, which also covers the trailing bearings; any index past it
        // falls back to the bearing of the last full record.
        if (glyphIndex < leftSideBearings.length) {
            return leftSideBearings[glyphIndex];
        } else {
            return leftSideBearings[numberOfMetrics - 1];
        }
    }

    /**
     * Constructor for HMTX table.
     */
    public HmtxTable(int numberOfMetrics, byte[] data)

    {
        super("hmtx", data);

        if (numberOfMetrics <= 0) {
            throw new ArgumentException("Number of metrics in 'htmx' table must be more than zero");
        }
        BigEndianReader2 reader = new BigEndianReader2(data);

        this.numberOfMetrics = numberOfMetrics;
        advanceWidths = new int[numberOfMetrics];
        // Extra bearings are (length - 4 * count) / 2. A count of 2 with 14 bytes gives 3 extra, 5
        // in all. An odd leftover byte is dropped, and a table no longer than 4 * count adds none.
        leftSideBearings = new short[numberOfMetrics + Math.max(0, (data.length - 4 * numberOfMetrics) / 2)];
        // Each record is 4 bytes, a UInt16 advance followed by an Int16 bearing. Bytes past 4 *
        // count hold Int16 bearings for the remaining glyphs.
        for (int index = 0; index < numberOfMetrics; index++) {
            advanceWidths[index] = reader.readUInt16();
            leftSideBearings[index] = reader.readInt16();
        }
        for (int index = numberOfMetrics; index < leftSideBearings.length; index++) {
            leftSideBearings[index] = reader.readInt16();
        }
    }
}
