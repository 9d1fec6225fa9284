/*
 * Loads horizontal metrics from a reader: numberOfHMetrics IndexPair entries followed by one
 * 16-bit side bearing for each remaining glyph. getMetric then returns a pair for any glyph index,
 * filling glyphs past the stored pairs from the last pair and the bearing list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class HorizontalMetrics {
    public IndexPair[] longMetrics;
    public short[] leftSideBearings;

    public HorizontalMetrics(BinaryStreamReader reader, int numberOfHMetrics, int numGlyphs) {
        longMetrics = (IndexPair[]) ArrayHelper.unwrap(ArrayHelper.createInstance(TypeConverter.typeOf(IndexPair.class), numberOfHMetrics));
        for (int index = 0; index < longMetrics.length; ++index) {
            longMetrics[index] = new IndexPair(reader);
        }

        // When numGlyphs is not larger than numberOfHMetrics the bearing list is empty rather than
        // negative in size.
        leftSideBearings = new short[Math.max(0, numGlyphs - numberOfHMetrics)];
        for(int index = 0; index < leftSideBearings.length; ++index) {
            leftSideBearings[index] = reader.readInt16();
        }
    }

    public IndexPair getMetric(int glyphIndex)
    {
        if (glyphIndex < longMetrics.length)
        {
            return longMetrics[glyphIndex];
        }

        // Glyphs past the stored pairs reuse the last pair's key; with 3 pairs, glyph 5 takes the
        // key of pair 2 and bearing leftSideBearings[2], and a glyph past the bearing list gets
        // bearing 0.
        IndexPair lastMetric = longMetrics[longMetrics.length - 1].copy();
        short lsb = 0;
        if (glyphIndex - longMetrics.length < leftSideBearings.length)
        {
            lsb = leftSideBearings[glyphIndex - longMetrics.length];
        }
        
        return new IndexPair(lastMetric.key, lsb);
    }
}
