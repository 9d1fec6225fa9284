/*
 * Holds each glyph's horizontal metrics: a list of advance width and left side bearing pairs,
 * followed by bare left side bearings for the remaining glyphs. Data loads lazily: every public
 * getter calls load() first. readData takes the pair count from the owner's hhea table and the
 * glyph count from maxp, so both must be readable before this table. Tables created in memory
 * start empty and are filled through setData or copyFrom; write emits the pairs first, then the
 * trailing bearings. isSupported checks that both parts still agree with hhea and maxp, and
 * HheaTable2 reads these values to recompute its summary metrics.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.vendor.core.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class HmtxTable2 extends TableRecord2 {

    /**
     * One entry per full metric; the count should equal hhea's numberOfHMetrics.
     */
    private MetricList metrics;
    /**
     * Bearings for glyphs numberOfHMetrics through glyphCount - 1; element k belongs to glyph
     * numberOfHMetrics + k.
     */
    private short[] leftSideBearings;
    /**
     * Advance width of the last full metric as read; stays 0 if readData never reaches its
     * assignment.
     */
    private int lastAdvanceWidth;

    /**
     * Tag name
     */
    static final String TAG_NAME = "hmtx";

    /**
     * Tag of table ("hmtx" str)
     */
    static final String TAG = TAG_NAME;


    HmtxTable2(final OpenTypeFont hostInstance, final TrueTypeFont fontsource) {
        super(hostInstance, fontsource);
    }

    HmtxTable2(final FontSource3 file, final long offset, final long length, final long checksum) {
        super(file, offset, length, checksum);
    }


    public static String getTableTag() {
        return TAG;
    }


    public MetricList getMetrics() {
        this.load();
        return this.metrics;
    }


    public short[] getLeftSideBearings() {
        this.load();
        return this.leftSideBearings;
    }


    public int getLastAdvanceWidth() {
        this.load();
        return this.lastAdvanceWidth;
    }


    @Override
    void read(final FontDataReader reader) {
        super.read(reader);
    }


    @Override
    void readData(final FontDataReader reader) {
        super.readData(reader);

        // nothing to read: start with empty metrics
        if (this.isTopLevel()) {
            // In-memory tables have no file data, so they start with an empty list and array
            // instead of null.
            this.metrics = new MetricList();
            this.leftSideBearings = new short[0];
            return;
        }

        // read table data
        reader.seek(this.getOffset() & (0x00000000ffffffffL));

        // parse glyph data
        int count = this.getOwner().getHhea().getNumberOfHMetrics() & 0xFFFF;

        // count is hhea's numberOfHMetrics taken as unsigned; each pair is an unsigned 16-bit
        // advance followed by a signed 16-bit bearing.
        this.metrics = new MetricList(count);
        // Starts empty so the array is never null when the block below is skipped.
        this.leftSideBearings = new short[0];

        for (int i = 0; i < count; i++) {
            int advanceWidth = reader.readUShort();
            short bearing = reader.readShort();
            this.metrics.addMetric(new LongHorMetric(advanceWidth, bearing));
        }

        // The remaining glyphs get a bearing only; e.g. maxp count 10 and 4 metrics give 6
        // trailing bearings and lastAdvanceWidth from metric 3.
        int n = (this.getOwner().getMaxp().getGlyphCount() & 0xFFFF) - (this.getOwner().getHhea().getNumberOfHMetrics() & 0xFFFF);
        // A negative n leaves leftSideBearings empty and lastAdvanceWidth unchanged.
        if (n >= 0) {
            this.leftSideBearings = new short[n];

            // Last advance_width_measure value
            this.lastAdvanceWidth = count > 0 ? this.metrics.getMetric(count - 1).getAdvanceWidth()
                    : TypeHelper.castToUInt16(Integer.valueOf(0), 9);

            short[] lsb = this.leftSideBearings;

            for (int i = 0; i < n; i++) {
                lsb[i] = reader.readInt16();
            }
        }
    }


    @Override
    void write(byte[][] tablesData, long[] offsets, long[] lengths) {
        // Only in-memory tables are serialized here; loaded tables go to the base class write.
        if (this.isTopLevel()) {
            MemoryStream dataStream = new MemoryStream();
            try {
                FontDataWriter2 headerWriter = new FontDataWriter2(dataStream, true);
                try {
                    // Pairs must come before the bare bearings so that a reader using hhea's
                    // numberOfHMetrics splits them at the same point.
                    for (int i = 0; i < this.metrics.getCount(); i++) {
                        LongHorMetric metric = this.metrics.getMetric(i).copy();
                        headerWriter.writeUShort(metric.getAdvanceWidth());
                        headerWriter.writeShort(metric.getLeftSideBearing());
                    }

                    for (short lsb : this.leftSideBearings) {
                        headerWriter.writeInt16(lsb);
                    }

                    writeData(headerWriter, dataStream, tablesData, offsets, lengths);
                } finally {
                    headerWriter.dispose();
                }
            } finally {
                dataStream.dispose();
            }
        } else {
            super.write(tablesData, offsets, lengths);
        }
    }


    @Override
    boolean isSupported() {
        // Both checks always run and either can clear result; there is no early return.
        boolean result = true;

        // hhea_metric == metric_list
        int hhea_metric = this.getOwner().getHhea().getNumberOfHMetrics() & 0xFFFF;
        // Reads the fields directly rather than through the getters, so the table must already be
        // loaded. Example failure: hhea says 5 metrics but the list holds 4.
        if (this.metrics.getCount() != hhea_metric) {
            result = false;
        }

        // maxp - hhea = zero_bearings length
        int maxp_glyfsCount = (this.getOwner().getMaxp().getGlyphCount() & 0xFFFF)
                - (this.getOwner().getHhea().getNumberOfHMetrics() & 0xFFFF);
        // With maxp count 10 and 4 metrics, exactly 6 trailing bearings are required; a negative
        // difference can never equal an array length.
        if (this.leftSideBearings.length != maxp_glyfsCount) {
            result = false;
        }

        return result;
    }


    @Override
    void copyFrom(TableRecord2 obj) {
        if (obj == null) {
            return;
        }

        HmtxTable2 t = TypeHelper.tryCast(obj, HmtxTable2.class);
        if (t == null) {
            throw new NullArgumentException("Incorrect table  passed to copy in 'hmtx' table");
        }
        // copy metrics
        int metricCount = t.getMetrics().getCount();
        // getMetrics on the source forces it to load before its fields are read directly below.
        this.metrics = new MetricList(metricCount);
        for (int i = 0; i < metricCount; i++) {
            // A new LongHorMetric is built for each entry, so the two tables share no metric
            // objects.
            LongHorMetric metric = t.metrics.getMetric(i).copy();
            this.metrics.addMetric(new LongHorMetric(metric.getAdvanceWidth(), metric.getLeftSideBearing()));
        }

        // copy left_side_bearings
        this.leftSideBearings = TypeHelper.cast(BaseArray.wrapArray(t.leftSideBearings).deepClone(), short[].class);

        // copy the last advance_measure value
        this.lastAdvanceWidth = t.lastAdvanceWidth;
    }


    void setData(MetricList metrics, short[] leftSideBearings, int lastAdvanceWidth) {
        // Stores the given list and array references without copying, so later changes by the
        // caller show in this table.
        this.metrics = metrics;
        this.leftSideBearings = leftSideBearings;
        this.lastAdvanceWidth = lastAdvanceWidth;
    }


    /**
     * Ordered list of full metrics in which index i belongs to glyph i.
     */
    public static class MetricList {

        private List<LongHorMetric> items;

        MetricList(final int count) {
            this.items = new List<LongHorMetric>(count);
        }


        MetricList() {
            this.items = new List<LongHorMetric>();
        }


        public int getCount() {
            return this.items.size();
        }


        public LongHorMetric getMetric(final int index) {
            return this.items.get_Item(index);
        }


        void setMetric(final int index, final LongHorMetric value) {
            // setMetric and addMetric store copies, so the caller's object stays independent;
            // getMetric returns the stored instance itself.
            this.items.set_Item(index, value.copy());
        }


        void addMetric(final LongHorMetric value) {
            this.items.addItem(value.copy());
        }


        /**
         * Exposes the backing list; changes made through it bypass the copying done by addMetric
         * and setMetric.
         */
        public List<LongHorMetric> getItems() {
            return this.items;
        }
    }


    /**
     * Advance width, an unsigned 16-bit value held in an int, and the left side bearing of one
     * glyph.
     */
    public static class LongHorMetric {

        private int advanceWidth;
        private short leftSideBearing;

        public LongHorMetric() {
            super();
        }


        LongHorMetric(final int aWidth, final short rearing) {
            this.leftSideBearing = rearing;
            this.advanceWidth = aWidth;
        }


        public int getAdvanceWidth() {
            return this.advanceWidth;
        }


        void setAdvanceWidth(final int value) {
            this.advanceWidth = value;
        }


        public short getLeftSideBearing() {
            return this.leftSideBearing;
        }


        void setLeftSideBearing(final short value) {
            this.leftSideBearing = value;
        }


        private void copyTo(LongHorMetric target) {
            target.advanceWidth = this.advanceWidth;
            target.leftSideBearing = this.leftSideBearing;
        }


        /**
         * Field-by-field copy; clone delegates here instead of to Object.clone.
         */
        public LongHorMetric copy() {
            LongHorMetric copy = new LongHorMetric();
            this.copyTo(copy);
            return copy;
        }


        private boolean isEqualTo(LongHorMetric obj) {
            boolean isEqual = true;

            isEqual &= (obj.advanceWidth == this.advanceWidth);
            isEqual &= (obj.leftSideBearing == this.leftSideBearing);

            return isEqual;
        }


        @Override
        public boolean equals(final Object obj) {
            // The assertion fires only when assertions are enabled; otherwise a null argument
            // returns false below.
            assert obj != null;

            if (TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof LongHorMetric)) {
                return false;
            }
            // Equal only when both the advance width and the left side bearing match.
            return this.isEqualTo((LongHorMetric) obj);
        }


        public static boolean areEqual(final LongHorMetric a, final LongHorMetric b) {
            // Calls a.equals, so a must not be null.
            return a.equals(b);
        }


        @Override
        public Object clone() throws CloneNotSupportedException {
            return this.copy();
        }
    }
}
