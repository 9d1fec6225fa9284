/*
 * Parses an hmtx table into advance widths for the first numberOfMetrics glyphs and left side
 * bearings for those glyphs plus any that follow, and answers per-glyph lookups that fall back to
 * the last full metric for higher indices.
 */
package com.belvovio.signature.internal.eot;

import com.belvovio.signature.internal.ported.runtime.core.system.exceptions.ArgumentException2;

public class HmtxTable extends FontTable {
    private int[] advanceWidths;
    private short[] leftSideBearings;
    public int numberOfMetrics;

    public HmtxTable(int numberOfMetrics, byte[] data) {
        super("hmtx", data);
        if (numberOfMetrics <= 0) {
            throw new ArgumentException2("Number of metrics in 'htmx' table must be more than zero");
        }
        TableBuffer reader = new TableBuffer(data);
        this.numberOfMetrics = numberOfMetrics;
        this.advanceWidths = new int[numberOfMetrics];
        // Bytes after the 4-byte pairs count as extra 2-byte bearings: 3 metrics in 16 bytes give
        // (16 - 12) / 2 = 2 more, 5 bearings in all; a shorter array adds none.
        this.leftSideBearings = new short[numberOfMetrics + Math.max(0, (data.length - 4 * numberOfMetrics) / 2)];
        for (int i = 0; i < numberOfMetrics; i++) {
            this.advanceWidths[i] = reader.readUInt16();
            this.leftSideBearings[i] = reader.readInt16();
        }
        for (int i = numberOfMetrics; i < this.leftSideBearings.length; i++) {
            this.leftSideBearings[i] = reader.readInt16();
        }
    }

    /**
     * Any index at or above numberOfMetrics shares the last stored advance width.
     */
    public final int getAdvanceWidth(int i) {
        if (i < this.numberOfMetrics) {
            return this.advanceWidths[i];
        }
        return this.advanceWidths[this.numberOfMetrics - 1];
    }

    /**
     * An index past every stored bearing falls back to the bearing of the last full metric.
     */
    public final short getLeftSideBearing(int i) {
        if (i < this.leftSideBearings.length) {
            return this.leftSideBearings[i];
        }
        return this.leftSideBearings[this.numberOfMetrics - 1];
    }
}
