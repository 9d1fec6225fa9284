/*
 * Reads horizontal metrics: numberOfHMetrics full width-and-bearing records, followed by bare
 * bearings for the remaining glyphs. getMetric combines the two arrays into a complete metric for
 * any glyph index.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HmtxTable 
{
    public HmtxTable(FontDataReader reader, int numberOfHMetrics, int numGlyphs)
    {
        this.longHorMetrics = (LongHorMetric[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(LongHorMetric.class),numberOfHMetrics));
        for (int i = 0; i < this.longHorMetrics.length; i++)
            this.longHorMetrics[i] = new LongHorMetric(reader);

        // Math.max keeps the size non-negative when numberOfHMetrics exceeds numGlyphs.
        this.leftSideBearings = new short[Math.max(0, numGlyphs - numberOfHMetrics)];
        for (int i = 0; i < this.leftSideBearings.length; i++)
            this.leftSideBearings[i] = reader.readInt16();
    }
    public LongHorMetric[] longHorMetrics;
    public short[] leftSideBearings;
    /**
     * Gets the metric for an index; past the stored metrics the last advance width is reused
     */
    public final LongHorMetric getMetric(int index)
    {
        // Stored records are returned as the array element itself, so a caller's changes alter the
        // table.
        if (index < this.longHorMetrics.length)
            return this.longHorMetrics[index];
        LongHorMetric last = this.longHorMetrics.length > 0
            ? this.longHorMetrics[this.longHorMetrics.length - 1].duplicate()
            : new LongHorMetric();
        short leftSideBearing = 0;
        // With 3 records and 2 bearings, index 4 takes bearing[1] with the advance of record 2.
        // Index 6 falls past both arrays and gets bearing 0.
        if (index - this.longHorMetrics.length < this.leftSideBearings.length)
            leftSideBearing = this.leftSideBearings[index - this.longHorMetrics.length];

        return new LongHorMetric(last.advanceWidth, leftSideBearing);
    }
    static {
        // Registers a factory for empty LongHorMetric instances with TypeHelper when the class
        // initializes, before any constructor runs.
        TypeHelper.registerFactory(LongHorMetric.class,new Factory(){public LongHorMetric newInstance(){return new LongHorMetric();}
            @Override
            public Object create(){
                return newInstance();
            }
        });
    }
}
