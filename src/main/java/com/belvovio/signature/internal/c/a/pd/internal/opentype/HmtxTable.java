/*
 * Holds a font's horizontal metrics: one advance-width-and-bearing record per glyph for the first
 * glyphs, then bearings alone for the rest. readData decodes them from the font file, using the
 * metric count from the hhea table and the glyph count from the maxp table. For a table with no
 * source data, it starts empty and is filled by copyFrom or setData. write encodes a new table
 * from these fields and hands every other table to FontTable2.write. isConsistent checks the
 * stored counts against hhea and maxp.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class HmtxTable extends FontTable2
{
    /**
     * Full records in font order; after readData its count equals the hhea numberOfHMetrics value.
     */
    private HorMetricList horMetrics;
    /**
     * Bearings for the glyphs past the last full record, one per glyph, in glyph order.
     */
    private short[] leftSideBearings;
    /**
     * Advance width of the last full record, which the trailing glyphs share because they have no
     * width of their own.
     */
    private int lastAdvanceWidth;

    HmtxTable(FontTables fontTables, TrueTypeFontProgram fontData)
    {
        super(fontTables, fontData);
    }

    HmtxTable(LookupContext lookup, long offset, long length, long checksum)
    {
        super(lookup, offset, length, checksum);
    }

    static final String TAG = "hmtx";

    public static String getTag()
    {
        return TAG;
    }

    static final String TAG_NAME = "hmtx";

    /**
     * Returns the live list, so changes made through it show up in a later write.
     */
    public HmtxTable.HorMetricList getHorMetrics()
    {
        ensureLoaded();
        return horMetrics;
    }

    public short[] getLeftSideBearings()
    {
        ensureLoaded();
        return leftSideBearings;
    }

    public int getLastAdvanceWidth()
    {
        ensureLoaded();
        return lastAdvanceWidth;
    }

    @Override
    void read(FontDataReader reader)
    {
        super.read(reader);
    }

    @Override
    void readData(FontDataReader reader)
    {
        super.readData(reader);
        if (!isNew())
        {
            // Masks the offset so a value of 2^31 or more still seeks forward, as an unsigned
            // 32-bit position.
            reader.seek(getTableOffset() & 0xFFFFFFFFL);

            int number_of_hmetrics = getFontDirectory().getHhea().getNumberOfHMetrics() & 0xffff;
            horMetrics = new HmtxTable.HorMetricList(number_of_hmetrics);
            leftSideBearings = new short[0];

            for (int i = 0; i < number_of_hmetrics; i++)
            {
                int advanceWidth = reader.readUInt16();
                short lsb = reader.readInt16();
                horMetrics.addMetric(new HmtxTable.LongHorMetric(advanceWidth, lsb));
            }
            // Trailing bearing count is numGlyphs minus numberOfHMetrics, both read as unsigned;
            // for example, 10 glyphs with 4 records gives 4 records of 4 bytes followed by 6
            // bearings of 2 bytes.
            int num_leftSideBearings = (getFontDirectory().getMaxp().getNumGlyphs() & 0xffff) - (getFontDirectory().getHhea().getNumberOfHMetrics() & 0xffff);
            // If hhea claims more records than maxp has glyphs, the difference is negative: no
            // bearings are read, the array stays empty and lastAdvanceWidth is not assigned here.
            if (num_leftSideBearings >= 0)
            {
                leftSideBearings = new short[num_leftSideBearings];
                // With no records there is no last width to take, so a fallback value from
                // TypeConverter is used instead.
                lastAdvanceWidth = number_of_hmetrics > 0 ? horMetrics.getMetric(number_of_hmetrics - 1).getAdvanceWidth() : TypeConverter.toRadixInteger(0, 9);
                for (int i = 0; i < num_leftSideBearings; i++)
                {
                    leftSideBearings[i] = reader.readShort();
                }
            }
        }
        else
        {
            // A table with no source data starts with zero records and zero bearings.
            horMetrics = new HmtxTable.HorMetricList();
            leftSideBearings = new short[0];
        }
    }

    @Override
    void write(byte[][] outTables, long[] newOffsets, long[] newLengths)
    {
        if (isNew())
        {
            MemoryStream2 ms = new MemoryStream2();
            try
            {
                FontDataWriter writer = new FontDataWriter(ms, true);
                try
                {
                    // Writes each record as an unsigned 16-bit width followed by a signed 16-bit
                    // bearing, in the same layout readData reads.
                    for (int i = 0; i < horMetrics.getCount(); i++)
                    {
                        LongHorMetric rec = horMetrics.getMetric(i).copy();
                        writer.writeUInt16(rec.getAdvanceWidth());
                        writer.writeInt16(rec.getLeftSideBearing());
                    }

                    for (short lsb : leftSideBearings)
                    {
                        writer.writeInt162(lsb);
                    }

                    finishWrite(writer, ms, outTables, newOffsets, newLengths);
                }
                finally
                {
                    if (writer != null)
                    {
                        writer.dispose();
                    }
                }
            }
            finally
            {
                if (ms != null)
                {
                    ms.dispose();
                }

            }
        }
        else
        {
            super.write(outTables, newOffsets, newLengths);
        }
    }

    /**
     * Checks both counts without stopping early; for example, 4 records and 6 bearings match only
     * if hhea says 4 and maxp says 10.
     */
    @Override
    boolean isConsistent()
    {
        boolean isGood = true;
        int number_of_hmetrics = getFontDirectory().getHhea().getNumberOfHMetrics() & 0xffff;
        if (horMetrics.getCount() != number_of_hmetrics)
        {
            isGood = false;
        }
        int num_leftSideBearings = (getFontDirectory().getMaxp().getNumGlyphs() & 0xffff) - (getFontDirectory().getHhea().getNumberOfHMetrics() & 0xffff);
        if (leftSideBearings == null || leftSideBearings.length != num_leftSideBearings)
        {
            isGood = false;
        }

        return isGood;
    }

    @Override
    void copyFrom(FontTable2 otherTable)
    {
        // A null source is ignored and leaves the table unchanged.
        if (otherTable == null)
        {
            return;
        }

        HmtxTable otherHmtxTable = TypeConverter.castTo(otherTable, HmtxTable.class);
        if (otherHmtxTable == null)
        {
            // Thrown when the cast does not yield an HmtxTable.
            throw new FontFormatException3("Incorrect table  passed to copy in '" + TAG_NAME + "' table");
        }

        int numberOfHMetrics = otherHmtxTable.getHorMetrics().getCount();
        horMetrics = new HmtxTable.HorMetricList(numberOfHMetrics);
        for (int i = 0; i < numberOfHMetrics; i++)
        {
            // Records are copied one by one, so the two tables share no LongHorMetric instances.
            LongHorMetric rec = otherHmtxTable.horMetrics.getMetric(i).copy();
            horMetrics.addMetric(new LongHorMetric(rec.getAdvanceWidth(), rec.getLeftSideBearing()));
        }

        leftSideBearings = TypeConverter.cast(ArrayHelper.asCloneable(otherHmtxTable.leftSideBearings).deepClone(), short[].class);
        lastAdvanceWidth = otherHmtxTable.lastAdvanceWidth;
    }

    // internal utilities >>>>
    void setData(HmtxTable.HorMetricList horMetrics, short[] leftSideBearings, int lastAdvanceWidth)
    {
        // Stores the given list and array as they are, so the caller's objects become this table's
        // state.
        this.horMetrics = horMetrics;
        this.leftSideBearings = leftSideBearings;
        this.lastAdvanceWidth = lastAdvanceWidth;
    }
    // <<<< internal utilities

    public static class HorMetricList
    {
        /**
         * Holds only copies of the records passed in through addMetric and setMetric.
         */
        private GenericList<HmtxTable.LongHorMetric> metrics;

        HorMetricList(int capacity)
        {
            metrics = new GenericList<HmtxTable.LongHorMetric>(capacity);
        }

        HorMetricList()
        {
            metrics = new GenericList<HmtxTable.LongHorMetric>();
        }

        public int getCount()
        {
            return metrics.size();
        }

        public HmtxTable.LongHorMetric getMetric(int index)
        {
            return metrics.get_Item(index);
        }

        void setMetric(int index, HmtxTable.LongHorMetric value)
        {
            // Stores a copy, so later edits to value do not change the list.
            metrics.set_Item(index, value.copy());
        }

        void addMetric(LongHorMetric item)
        {
            metrics.addItem(item.copy());
        }

        public GenericList<LongHorMetric> getMetrics()
        {
            return metrics;
        }
    }


    /**
     * A single horizontal metric record; equality compares the width and the bearing by value.
     */
    public static class LongHorMetric
    {
        private int advanceWidth;
        private short leftSideBearing;

        public LongHorMetric()
        {

        }


        LongHorMetric(int advWidth, short lfBearing)
        {
            leftSideBearing = lfBearing;
            advanceWidth = advWidth;
        }

        public int getAdvanceWidth()
        {
            return advanceWidth;
        }

        void setAdvanceWidth(int value)
        {
            advanceWidth = value;
        }

        public short getLeftSideBearing()
        {
            return leftSideBearing;
        }

        void setLeftSideBearing(short value)
        {
            leftSideBearing = value;
        }


        private void copyTo(LongHorMetric target)
        {

            target.advanceWidth = advanceWidth;

            target.leftSideBearing = leftSideBearing;

        }


        public LongHorMetric copy()
        {
            LongHorMetric result = new LongHorMetric();
            copyTo(result);
            return result;
        }

        private boolean isEqualTo(LongHorMetric obj)
        {
            return obj.advanceWidth == advanceWidth && obj.leftSideBearing == leftSideBearing;
        }

        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
            {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof LongHorMetric))
            {
                return false;
            }
            return isEqualTo((LongHorMetric) obj);
        }

        /**
         * Delegates to a.equals, so a must be non-null.
         */
        public static boolean areEqual(LongHorMetric a, LongHorMetric b)
        {
            return a.equals(b);
        }

        @Override
        public Object clone() throws CloneNotSupportedException
        {
            // Returns a field-by-field copy made by copy().
            return copy();
        }
    }
}
