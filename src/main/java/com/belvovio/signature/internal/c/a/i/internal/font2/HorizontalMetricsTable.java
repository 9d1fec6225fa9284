/*
 * Reads the horizontal metrics table, which holds numberOfHMetrics full metrics followed by
 * bearing-only entries for the remaining glyphs, and answers per-glyph metric lookups.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.BinaryReader;

public class HorizontalMetricsTable {
    
        
    HorizontalMetric[] hMetrics;
                
    short[] leftSideBearings;

    

    HorizontalMetricsTable(BinaryReader reader, int numberOfHMetrics, int numGlyphs) {
        hMetrics = (HorizontalMetric[]) BaseArray.wrapArray(BaseArray.newInstance(TypeHelper.typeOf(HorizontalMetric.class), numberOfHMetrics));

        for (int j = 0; j < hMetrics.length; j++) {
            hMetrics[j] = new HorizontalMetric(reader);
        }

        // numGlyphs must be at least numberOfHMetrics; a smaller value gives a negative size and
        // NegativeArraySizeException.
        leftSideBearings = new short[numGlyphs - numberOfHMetrics];

        for (int j = 0; j < leftSideBearings.length; j++) {
            leftSideBearings[j] = reader.readInt16();
        }
    }

    

    /**
     * Ids past hMetrics reuse the last entry's advance width, with a bearing from
     * leftSideBearings, or 0 past its end; with 3 metrics and 5 glyphs, id 4 gets the width of
     * hMetrics[2] and leftSideBearings[1]. In-range ids return the stored object itself, so
     * changes to it alter the table.
     */
    public HorizontalMetric getMetric(int glyphId) {
        if (glyphId < hMetrics.length) {
            return hMetrics[glyphId];
        }

        HorizontalMetric temp = hMetrics[hMetrics.length - 1].duplicate();
        short lsb = 0;

        if (glyphId - hMetrics.length < leftSideBearings.length) {
            lsb = leftSideBearings[glyphId - hMetrics.length];
        }

        return new HorizontalMetric(temp.getAdvanceWidth(), lsb);
    }
}
