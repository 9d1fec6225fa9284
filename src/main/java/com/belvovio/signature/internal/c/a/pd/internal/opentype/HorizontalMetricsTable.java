/*
 * Reads the first numberOfMetrics advance width and left side bearing pairs from 'hmtx' bytes into
 * two parallel arrays. Lookups for any glyph index past that count fall back to the last pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

class HorizontalMetricsTable extends ObjectWriter {
    public int numberOfMetrics;

    private int[] advanceWidths;
    private short[] leftSideBearings;

    public HorizontalMetricsTable(int numberOfMetrics, byte[] data) {
        super("hmtx", data);
        // A positive count is required because the fallback reads index numberOfMetrics - 1.
        if (numberOfMetrics <= 0) {
            throw new ArgumentException3(
                    "Number of metrics in 'htmx' table must be more than zero");
        }

        ByteReader tr = new ByteReader(data);
        this.numberOfMetrics = numberOfMetrics;
        advanceWidths = new int[numberOfMetrics];
        leftSideBearings = new short[numberOfMetrics];
        for (int i = 0; i < numberOfMetrics; i++) {
            advanceWidths[i] = tr.readUShort();
            leftSideBearings[i] = tr.readShort();
        }
    }

    public int getAdvanceWidth(int i) {
        // With 3 metrics, glyph 7 gets the same width as glyph 2.
        if (i < numberOfMetrics) {
            return advanceWidths[i];
        }
        // Use the last entry
        return advanceWidths[numberOfMetrics - 1];
    }

    public short getLeftSideBearing(int i) {
        if (i < numberOfMetrics) {
            return leftSideBearings[i];
        }
        // Use the last entry
        return leftSideBearings[numberOfMetrics - 1];
    }

}
