/*
 * Holds the vmtx table: one advance height and top side bearing pair per glyph for the first
 * numberOfVMetrics glyphs, given by vhea, then plain top side bearings for the remaining glyphs,
 * counted from maxp. Tables read from a font are parsed lazily through ensureLoaded, while created
 * tables start empty and are filled by copyFrom. writeData serializes only created tables and
 * copies the source bytes through the base class otherwise. VerticalMetric is the value type for
 * one pair, compared by both fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.ArrayList;
import java.util.List;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class VerticalMetricsTable extends FontTable2
{
    static final String TAG = "vmtx";
    static final String TAG_NAME = "vmtx";

    private List<VerticalMetric> metrics;
    private short[] sideBearings;

    VerticalMetricsTable(FontTables owner, TrueTypeFontProgram baseFont)
    {
        super(owner, baseFont);
    }

    VerticalMetricsTable(LookupContext context, long checksum, long offset, long length)
    {
        super(context, checksum, offset, length);
    }

    public static String getTableName()
    {
        return TAG_NAME;
    }

    /**
     * @return the vertical metric records, loading the table first if needed.
     * */
    public VerticalMetric[] getMetrics()
    {
        ensureLoaded();
        // A new array is returned on each call, but its elements are the same objects held by the
        // table.
        return metrics.toArray(new VerticalMetric[0]);
    }

    /**
     * @return the top side bearings of the glyphs that have no vertical metric record.
     * */
    public short[] getSideBearings()
    {
        ensureLoaded();
        // The internal array is returned directly, so writes to it change what writeData emits for
        // a created table.
        return sideBearings;
    }

    @Override
    void readHeader(FontDataReader reader)
    {
        super.readHeader(reader);
    }

    // Reads the vertical metric pairs, then the remaining top side bearings.
    @Override
    void parse(FontDataReader reader)
    {
        super.parse(reader);
        if (!isCreated()) {
            reader.seek(getOffset());

            // Parsing needs the vhea and maxp tables to be reachable through the font directory.
            int count = getFontDirectory().getVhea().getNumberOfVMetrics();

            metrics = new ArrayList<VerticalMetric>();
            for (int i = 0; i < count; i++)
                metrics.add(new VerticalMetric(reader.readUInt16(), reader.readInt16()));

            // For example, 10 glyphs with 4 metric pairs leaves 6 bearings. If vhea claims more
            // pairs than there are glyphs, the result is an empty array rather than a negative
            // size.
            count = getFontDirectory().getMaxp().getNumGlyphs() - getFontDirectory().getVhea().getNumberOfVMetrics();
            if (count >= 0) {
                sideBearings = new short[count];
                for (int i = 0; i < count; i++)
                    sideBearings[i] = reader.readInt16();
            }
            else
                sideBearings = new short[0];
        } else {
            metrics = new ArrayList<VerticalMetric>();
            // A created table starts empty, and its contents come from copyFrom.
            sideBearings = new short[0];
        }

    }

    @Override
    void writeData(byte[][] data, long[] offset, long[] checksum)
    {
        if (isCreated()) {
            MemoryStream2 stream = new MemoryStream2();
            try {
                FontDataWriter writer = new FontDataWriter(stream, true);
                try {
                    // Each pair takes 4 bytes and each bearing 2. For example, 4 pairs and 3
                    // bearings make 22 bytes, which finishWrite reports as 22 and pads to 24.
                    for (int i = 0; i < metrics.size(); i++) {
                        VerticalMetric metric = metrics.get(i).copy();
                        writer.writeUInt16(metric.getAdvanceHeight());
                        writer.writeInt16(metric.getTopSideBearing());
                    }

                    for (int i = 0; i < sideBearings.length; i++)
                        writer.writeInt16(sideBearings[i]);

                    finishWrite(writer, stream, data, offset, checksum);
                } finally {
                    if (writer != null) writer.dispose();
                }
            } finally {
                if (stream != null) stream.dispose();
            }
        } else
            super.writeData(data, offset, checksum);
    }

    //@Note Copy from one table to the current
    @Override
    void copyFrom(FontTable2 srcTable)
    {
        // A null source leaves this table unchanged.
        if (srcTable == null) return;

        VerticalMetricsTable src = TypeConverter.cast(srcTable, VerticalMetricsTable.class);
        if (src == null)
            throw new FontFormatException3("Incorrect table  passed to copy in 'vmtx' table");

        // The source's fields are read directly, without calling ensureLoaded, so the source must
        // already be loaded or created for its metrics to be non-null.
        int count = src.metrics.size();
        metrics = new ArrayList<VerticalMetric>();
        for (int i = 0; i < count; i++) {
            VerticalMetric metric = src.metrics.get(i).copy();
            // Each record is a new object, so the two tables share no metric instances.
            metrics.add(new VerticalMetric(metric.getAdvanceHeight(), metric.getTopSideBearing()));
        }

        //Copy side bearings
        sideBearings = (short[]) src.sideBearings.clone();
    }

    public static class VerticalMetric
    {
        private int advanceHeight;
        private short topSideBearing;

        public VerticalMetric()
        {
        }

        public int getAdvanceHeight()
        {
            return advanceHeight;
        }

        public short getTopSideBearing()
        {
            return topSideBearing;
        }

        VerticalMetric(int advanceHeight, short topSideBearing)
        {
            this.advanceHeight = advanceHeight;
            this.topSideBearing = topSideBearing;
        }

        private void copyTo(VerticalMetric target)
        {
            target.advanceHeight = advanceHeight;
            target.topSideBearing = topSideBearing;
        }

        public VerticalMetric copy()
        {
            VerticalMetric copy = new VerticalMetric();
            copyTo(copy);
            return copy;
        }

        private boolean isEqualTo(VerticalMetric other)
        {
            return other.advanceHeight == advanceHeight && other.topSideBearing == topSideBearing;
        }

        @Override
        public boolean equals(Object obj)
        {
            // With assertions enabled, a null argument fails here. Otherwise the next check
            // returns false.
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
                return false;
            if (ObjectHelper.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof VerticalMetric))
                return false;

            return isEqualTo((VerticalMetric) obj);
        }

        public static boolean areEqual(VerticalMetric lho, VerticalMetric rho)
        {
            // lho must be non-null because equals is called on it.
            return lho.equals(rho);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Returns a field-by-field copy through copy() instead of using Object.clone.
            return copy();
        }
    }
}
