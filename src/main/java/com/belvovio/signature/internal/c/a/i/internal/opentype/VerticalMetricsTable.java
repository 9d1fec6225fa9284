/*
 * Holds a font's vertical metrics table: a list of advance-height and top-side-bearing pairs
 * followed by an array of bare bearings. readData fills both from the font data when the table is
 * not top-level and leaves them empty otherwise. write serializes them in the same order when the
 * table is top-level and defers to the base class otherwise. copyFrom deep-copies both from
 * another instance, and the public getters call load before returning.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.ArrayList;
import java.util.List;

public class VerticalMetricsTable extends TableRecord2
{
    private List<VerticalMetric> verticalMetrics;
    private short[] leftSideBearings;

    static final String TAG = "vmtx";
    static final String NAME = "vmtx";

    VerticalMetricsTable(OpenTypeFont font, TrueTypeFont hostFont)
    {
        super(font, hostFont);
    }

    VerticalMetricsTable(FontSource3 source, long offset, long length,
        long version)
    {
        super(source, offset, length, version);
    }

    public static String getTag40()
    {
        return TAG;
    }

    public VerticalMetric[] getVerticalMetrics()
    {
        // The returned array is new on each call but holds the same metric objects as the list.
        load();
        return verticalMetrics.toArray(new VerticalMetric[]{});
    }

    public short[] getLeftSideBearings()
    {
        load();
        // Returns the stored array itself, so changes the caller makes show up in later writes.
        return leftSideBearings;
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

        // Only a non-top-level table reads its records from the font data; a top-level one starts
        // with both collections empty.
        if (!isTopLevel())
        {
            // Reading starts at the table's own offset, regardless of where the base read left the
            // reader.
            reader.seek(getOffset());

            // The record count comes from the owner's hhea number-of-metrics. Each record is 4
            // bytes: an unsigned 16-bit advance height, then a signed 16-bit top side bearing.
            int numberOfVMetrics = getOwner().getHhea().getNumberOfHMetrics();
            verticalMetrics = new ArrayList<VerticalMetric>();
            for (int i = 0; i < numberOfVMetrics; i++)
            {
                int advanceHeight = reader.readUShort();
                short topSideBearing = reader.readShort();
                verticalMetrics.add(new VerticalMetric(advanceHeight, topSideBearing));
            }

            // Glyphs beyond the record count carry only a bearing each, so 100 glyphs and 80
            // records give 20 signed 16-bit values. A negative difference (more records than
            // glyphs) yields an empty array instead of a failed allocation.
            int leftSideBearingsCount = getOwner().getMaxp().getGlyphCount() - getOwner().getHhea().getNumberOfHMetrics();
            if (leftSideBearingsCount >= 0)
            {
                leftSideBearings = new short[leftSideBearingsCount];
                for (int i = 0; i < leftSideBearingsCount; i++)
                {
                    leftSideBearings[i] = reader.readShort();
                }
            }
            else
            {
                leftSideBearings = new short[0];
            }
        }
        else
        {
            verticalMetrics = new ArrayList<VerticalMetric>();
            leftSideBearings = new short[0];
        }

    }

    @Override
    void write(byte[][] head, long[] offsets, long[] index)
    {
        // Only a top-level table is serialized from the in-memory lists; any other table is
        // written by the base class.
        if (isTopLevel())
        {
            MemoryStream ms = new MemoryStream();
            try
            {
                FontDataWriter2 writer = new FontDataWriter2(ms, true);
                try
                {
                    // Records go out first, each as an unsigned 16-bit height and a signed 16-bit
                    // bearing, followed by the bare bearings, which is the layout readData reads.
                    for (int i = 0; i < verticalMetrics.size(); i++)
                    {
                        VerticalMetric metric = verticalMetrics.get(i).copy();
                        writer.writeUShort(metric.getAdvanceHeight());
                        writer.writeShort(metric.getTopSideBearing());
                    }

                    for (int i = 0; i < leftSideBearings.length; i++)
                    {
                        writer.writeShort(leftSideBearings[i]);
                    }

                    // The buffered bytes are handed to writeTable together with the caller's head,
                    // offsets and index arrays, before the writer and the stream are disposed.
                    writeTable(writer, ms, head, offsets, index);
                }
                finally
                {
                    if (writer != null)
                        writer.dispose();
                }
            }
            finally
            {
                if (ms != null)
                    ms.dispose();
            }
        }
        else
        {
            super.write(head, offsets, index);
        }
    }

    @Override
    void copyFrom(TableRecord2 table)
    {
        // A null source leaves this table unchanged, while a table of another type is rejected
        // with an exception.
        if (table == null)
        {
            return;
        }

        VerticalMetricsTable vmtx = TypeHelper.cast(table, VerticalMetricsTable.class);

        if (vmtx == null)
        {
            throw new NullArgumentException("Incorrect table  passed to copy in 'vmtx' table");
        }

        // The source's fields are read directly rather than through its getters, so no load is
        // triggered on the source.
        int metricCount = vmtx.verticalMetrics.size();

        this.verticalMetrics = new ArrayList<VerticalMetric>();
        for (int i = 0; i < metricCount; i++)
        {
            VerticalMetric metric = vmtx.verticalMetrics.get(i).copy();
            // Each metric is rebuilt as a new object and the bearings array is cloned, so later
            // changes to either table do not affect the other.
            verticalMetrics.add(new VerticalMetric(metric.getAdvanceHeight(), metric.getTopSideBearing()));
        }

        this.leftSideBearings = vmtx.leftSideBearings.clone();
    }

    /**
     * One record of the table; outside the package only zero-valued records can be created,
     * because the filling constructor is package-private.
     */
    public static class VerticalMetric
    {

        private int advanceHeight;

        public int getAdvanceHeight()
        {
            return advanceHeight;
        }

        private short topSideBearing;

        public short getTopSideBearing()
        {
            return topSideBearing;
        }

        public VerticalMetric()
        {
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

        /**
         * Returns a new record with the same two values, and clone delegates here as well.
         */
        public VerticalMetric copy()
        {
            VerticalMetric result = new VerticalMetric();
            copyTo(result);

            return result;
        }

        private boolean matches(VerticalMetric metric)
        {
            // Two records match when both the advance height and the top side bearing are equal.
            return metric.advanceHeight == this.advanceHeight && metric.topSideBearing == this.topSideBearing;
        }

        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;

            if (TypeUtils.referenceEquals(null, obj))
            {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof VerticalMetric))
            {
                return false;
            }
            return matches((VerticalMetric)obj);
        }

        public static boolean areEqual(VerticalMetric a, VerticalMetric b)
        {
            // Delegates to the equals method of a, so a must not be null.
            return a.equals(b);
        }

        @Override
        public Object clone() throws CloneNotSupportedException
        {
            return copy();
        }
    }
}
