/*
 * Reads a run of horizontal metric records followed by extra left side bearings from a
 * BinaryReader, and returns a metric for any glyph id. A static block registers a Producer with
 * TypeUtils that creates empty HorizontalMetric instances on request.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.fonts3.BinaryReader;

public class HorizontalMetrics
{

    public HorizontalMetric[] metrics;
    public short[] leftSideBearings;

    static
    {
        {
            Producer producer = new Producer()
            {
                public HorizontalMetric create()
                {
                    return new HorizontalMetric();
                }

                @Override
                public Object get()
                {
                    return create();
                }
            };
            TypeUtils.register(HorizontalMetric.class, producer);
        }
    }

    public HorizontalMetrics(BinaryReader reader, int numMetrics, int numGlyphs)
    {
        // The reader must sit at the first record: numMetrics records are read, then numGlyphs
        // minus numMetrics int16 bearings, clamped to zero when numGlyphs is smaller.
        metrics = new HorizontalMetric[numMetrics];
        for (int i = 0; i < metrics.length; i++)
        {
            metrics[i] = new HorizontalMetric(reader);
        }

        leftSideBearings = new short[Math.max(0, numGlyphs - numMetrics)];
        for (int i2 = 0; i2 < leftSideBearings.length; i2++)
        {
            leftSideBearings[i2] = reader.readInt16();
        }
    }

    /**
     * Ids below metrics.length return the stored object itself; ids past it need at least one
     * record. Example with 3 records and 5 glyphs: two bearings are read, glyph 4 takes bearing
     * index 1, and glyph 6 maps to index 3, outside the array, so lsb stays 0.
     */
    public final HorizontalMetric getMetric(int glyphId)
    {

        if (glyphId < metrics.length)
        {
            return metrics[glyphId];
        }
        // glyphs past the metrics table reuse the last advance width
        HorizontalMetric last = metrics[metrics.length - 1].copy();

        short lsb = 0;
        if ((glyphId - metrics.length) < leftSideBearings.length)
        {
            lsb = leftSideBearings[glyphId - metrics.length];
        }

        HorizontalMetric result = new HorizontalMetric(last.advanceWidth, lsb);
        return result;
    }

}
