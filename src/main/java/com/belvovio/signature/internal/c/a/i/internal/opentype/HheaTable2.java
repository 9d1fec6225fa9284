/*
 * Holds the horizontal header of a font: ascent, descent, line gap, caret slope and summary
 * metrics over all glyphs. A table read from a font file is filled by read, which seeks to the
 * table's offset and decodes the fixed-layout fields in order. A table created in memory
 * (isTopLevel) starts at version 1.0 and is serialized by write. Before serializing, write calls
 * recalculateMetrics, which derives advanceWidthMax, both minimum side bearings and xMaxExtent
 * from the owner's hmtx and maxp tables and the directory's glyph bounds. numberOfHMetrics is the
 * count HmtxTable2 uses to split its data into full metrics and trailing bearings.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class HheaTable2 extends TableRecord2 {

    /**
     * Table version as a 16.16 fixed-point number decoded to float; 1.0 for tables created in
     * memory.
     */
    private float version;
    /**
     * Number of full advance-width/bearing pairs in hmtx; glyphs past this count have only a left
     * side bearing there. Kept in an int but read and written as an unsigned 16-bit value.
     */
    private int numberOfHMetrics;
    /**
     * Largest advance width, an unsigned 16-bit value held in an int; recomputed on write for
     * in-memory tables.
     */
    private int advanceWidthMax;
    private short minLeftSideBearing;
    private short ascender;
    private short descender;
    private short lineGap;
    /**
     * metricDataFormat and the caret fields are copied through read and write unchanged;
     * recalculateMetrics never touches them.
     */
    private short metricDataFormat;
    private short minRightSideBearing;
    private short xMaxExtent;
    private short caretSlopeRise;
    private short caretSlopeRun;
    private short caretOffset;

    /**
     * Tag name
     */
    static final String TAG_NAME = "hhea";

    /**
     * Tag of table ("hhea" str)
     */
    static final String TAG = TAG_NAME;


    /**
     * Initialize new instance with version 1.0
     */
    HheaTable2(final OpenTypeFont hostInstance, final TrueTypeFont container) {
        super(hostInstance, container);
        this.version = 1f;
    }


    /**
     * Initialize new instance and mark its offset, length and checksum
     */
    HheaTable2(final FontSource3 source, final long offset, final long length, final long checksum) {
        super(source, offset, length, checksum);
    }


    public static String getTableTag() {
        return TAG;
    }


    /**
     * Get Number of HMetric value, which identifies the number of entries in the hMetrics array of
     * the horizontal metrics table
     */
    public int getNumberOfHMetrics() {
        return this.numberOfHMetrics;
    }


    void setNumberOfHMetrics(final int value) {
        this.numberOfHMetrics = value;
    }


    public int getAdvanceWidthMax() {
        return this.advanceWidthMax;
    }


    public short getMinRightSideBearing() {
        return this.minRightSideBearing;
    }


    void setMinRightSideBearing(final short value) {
        this.minRightSideBearing = value;
    }


    public short getMinLeftSideBearing() {
        return this.minLeftSideBearing;
    }


    void setMinLeftSideBearing(final short value) {
        this.minLeftSideBearing = value;
    }


    public short getXMaxExtent() {
        return this.xMaxExtent;
    }


    void setXMaxExtent(final short value) {
        this.xMaxExtent = value;
    }


    public short getAscender() {
        return this.ascender;
    }


    void setAscender(final short value) {
        this.ascender = value;
    }


    public short getDescender() {
        return this.descender;
    }


    void setDescender(final short value) {
        this.descender = value;
    }


    public short getLineGap() {
        return this.lineGap;
    }


    public short getCaretSlopeRun() {
        return this.caretSlopeRun;
    }


    public short getCaretSlopeRise() {
        return this.caretSlopeRise;
    }


    /**
     * Read table data
     * 
     * @param reader
     *            File entry reader
     */
    @Override
    void read(final FontDataReader reader) {
        // read the hhea table data from the provided entry
        reader.seek((this.getOffset()) & (0x00000000ffffffffL));

        // The table has no field tags, so the fields must be read in exactly this order and width;
        // one skipped or extra read shifts every later value.
        this.version = reader.readFixed(); // 16.16
        this.ascender = reader.readInt16();
        this.descender = reader.readInt16();
        this.lineGap = reader.readInt16();
        // Advance width is unsigned, so it is widened to int to keep values above 32767 positive.
        this.advanceWidthMax = reader.readUShortAsInt();
        this.minLeftSideBearing = reader.readInt16();
        this.minRightSideBearing = reader.readInt16();
        this.xMaxExtent = reader.readInt16();
        this.caretSlopeRise = reader.readShort();
        this.caretSlopeRun = reader.readShort();
        this.caretOffset = reader.readShort();
        // The four reserved 16-bit words are consumed only to reach metricDataFormat.
        reader.readShort(); // RESERVED
        reader.readShort(); // RESERVED
        reader.readShort(); // RESERVED
        reader.readShort(); // RESERVED
        this.metricDataFormat = reader.readShort();
        // Read as unsigned; HmtxTable2.readData uses this count to know how many full pairs to
        // read.
        this.numberOfHMetrics = reader.readUShort();

        // read the rest of the table data
        super.read(reader);
    }


    @Override
    void write(byte[][] tablesData, long[] offsets, long[] lengths) {
        // Only in-memory tables are serialized field by field; a table loaded from a file is
        // handed to the base class write.
        if (this.isTopLevel()) {
            MemoryStream dataStream = new MemoryStream();
            try {
                FontDataWriter2 writer = new FontDataWriter2(dataStream, true);
                try {
                    // Recalculation must come before the writes below, otherwise stale or zero
                    // summary values from construction would be serialized.
                    recalculateMetrics();

                    writer.writeFixed(this.version);
                    writer.writeInt16(this.ascender);
                    writer.writeInt16(this.descender);
                    writer.writeInt16(this.lineGap);
                    writer.writeUInt16(this.advanceWidthMax);
                    writer.writeInt16(this.minLeftSideBearing);
                    writer.writeInt16(this.minRightSideBearing);
                    writer.writeInt16(this.xMaxExtent);
                    writer.writeShort(this.caretSlopeRise);
                    writer.writeShort(this.caretSlopeRun);
                    writer.writeShort(this.caretOffset);
                    // Reserved words are written as zero to keep the 36-byte layout that read
                    // expects.
                    writer.writeShort((short) 0); // reserved
                    writer.writeShort((short) 0); // reserved
                    writer.writeShort((short) 0); // reserved
                    writer.writeShort((short) 0); // reserved
                    writer.writeShort(this.metricDataFormat);
                    writer.writeUShort(this.numberOfHMetrics);

                    // writeData receives both the writer and its stream; the finally blocks then
                    // dispose the writer before the stream.
                    writeData(writer, dataStream, tablesData, offsets, lengths);
                } finally {
                    writer.dispose();
                }
            } finally {
                dataStream.dispose();
            }
        } else {
            super.write(tablesData, offsets, lengths);
        }
    }


    @Override
    void copyFrom(TableRecord2 obj) {
        // A null source is a no-op and leaves the current values in place.
        if (obj == null) {
            return;
        }

        HheaTable2 t = TypeHelper.tryCast(obj, HheaTable2.class);
        if (t == null) {
            // A source of another table type is rejected with NullArgumentException rather than
            // being partly copied.
            throw new NullArgumentException("Incorrect table  passed to copy in 'hhea' table");
        }

        this.version = t.version;
        this.numberOfHMetrics = t.getNumberOfHMetrics();
        this.advanceWidthMax = t.advanceWidthMax;
        this.minLeftSideBearing = t.minLeftSideBearing;
        this.ascender = t.ascender;
        this.descender = t.descender;
        this.lineGap = t.lineGap;
        this.metricDataFormat = t.metricDataFormat;
        this.minRightSideBearing = t.minRightSideBearing;
        this.xMaxExtent = t.xMaxExtent;
        this.caretSlopeRise = t.caretSlopeRise;
        this.caretSlopeRun = t.getCaretSlopeRun();
        this.caretOffset = t.caretOffset;
    }


    /**
     * Recalculates some header values.
     */
    private void recalculateMetrics() {
        // Reset the accumulators: maxima start at 0 and minima at Short.MAX_VALUE, a "not yet set"
        // sentinel cleared in the finally block.
        this.advanceWidthMax = 0;
        this.xMaxExtent = 0;
        this.minLeftSideBearing = Short.MAX_VALUE;
        this.minRightSideBearing = Short.MAX_VALUE;

        try {
            // Without an hmtx table nothing is recomputed; the finally block turns both minimum
            // bearings into 0 while advanceWidthMax and xMaxExtent stay 0.
            if (this.getOwner().getHmtx() != null) {
                // check if only one metric was created
                if (this.getOwner().getHmtx().getMetrics().getCount() == 1) {
                    // advance_width_max: every glyph shares the single advance width
                    this.advanceWidthMax = this.getOwner().getHmtx().getMetrics().getMetric(0).getAdvanceWidth();
                    // The maxp glyph count is taken as unsigned 16-bit. Example with one metric of
                    // advance 500 and bearing 50: glyph 0 with bounds width 400 gives a right
                    // bearing of 500 - 50 - 400 = 50 and an extent of 50 + 400 = 450.
                    for (int i = 0; i < (this.getOwner().getMaxp().getGlyphCount() & 0xFFFF); i++) {
                        // Glyph 0 uses the full metric's left bearing; later glyphs use the
                        // trailing bearings at i - 1. Indices outside the array are skipped.
                        short leftSideBearing;
                        if (i == 0) {
                            leftSideBearing = this.getOwner().getHmtx().getMetrics().getMetric(0).getLeftSideBearing();
                        } else if (i - 1 < this.getOwner().getHmtx().getLeftSideBearings().length) {
                            // Index i - 1 matches how HmtxTable2.readData lays out the trailing
                            // bearings: with one full metric, glyph 1 is bearing 0, glyph 2 is
                            // bearing 1, and so on.
                            leftSideBearing = this.getOwner().getHmtx().getLeftSideBearings()[i - 1];
                        } else {
                            // A glyph with no stored bearing adds nothing to any summary value.
                            continue;
                        }
                        // Glyph bounds come from the directory's glyph collection, not from hmtx,
                        // so the directory must hold an item for every index below the maxp count.
                        ShapeGroup glyph = this.getDirectory().getGlyphs().getItem(i);
                        double width = glyph.getBounds().getRight() - glyph.getBounds().getLeft();
                        // min_left_side_bearing
                        if (leftSideBearing < this.minLeftSideBearing) {
                            this.minLeftSideBearing = leftSideBearing;
                        }
                        // min_right_side_bearing
                        double rightSideBearing = (this.advanceWidthMax & 0xFFFF) - leftSideBearing - width;
                        if (rightSideBearing < this.minRightSideBearing) {
                            // Narrowing the double to short drops any fraction, so a right bearing
                            // of 12.7 is stored as 12.
                            this.minRightSideBearing = (short) rightSideBearing;
                        }
                        // x_max_extent
                        double extent = leftSideBearing + width;
                        // xMaxExtent starts at 0, so if every extent is negative it stays 0.
                        if (extent > this.xMaxExtent) {
                            this.xMaxExtent = (short) extent;
                        }
                    }
                } else {
                    // go through all the glyphs
                    for (int i = 0; i < (this.getOwner().getMaxp().getGlyphCount() & 0xFFFF); i++) {
                        // Glyphs with a full metric feed all four summary values; glyphs past the
                        // metric count feed only minLeftSideBearing.
                        ShapeGroup glyph = this.getDirectory().getGlyphs().getItem(i);

                        // check if the metric for this glyph was created
                        if (i <= this.getOwner().getHmtx().getMetrics().getCount() - 1) {
                            int advanceWitdh = this.getOwner().getHmtx().getMetrics().getMetric(i).getAdvanceWidth();
                            short leftSideBearing = this.getOwner().getHmtx().getMetrics().getMetric(i)
                                    .getLeftSideBearing();
                            // advance_width_max
                            if ((this.getOwner().getHmtx().getMetrics().getMetric(i).getAdvanceWidth() & 0xFFFF) > (this.advanceWidthMax & 0xFFFF)) {
                                // Advance widths are compared as unsigned 16-bit values, so no
                                // large width is mistaken for a negative one.
                                this.advanceWidthMax = advanceWitdh;
                            }
                            // min_left_side_bearing
                            if (leftSideBearing < this.minLeftSideBearing) {
                                this.minLeftSideBearing = leftSideBearing;
                            }

                            // min_right_side_bearing
                            double minRightSideBearingCandidate = (advanceWitdh & 0xFFFF) - leftSideBearing
                                    - (glyph.getBounds().getRight() - glyph.getBounds().getLeft());
                            if (minRightSideBearingCandidate < this.minRightSideBearing) {
                                this.minRightSideBearing = (short) minRightSideBearingCandidate;
                            }

                            // x_max_extent
                            double x_max_extent_candidate = leftSideBearing
                                    + (glyph.getBounds().getRight() - glyph.getBounds().getLeft());
                            if (x_max_extent_candidate > this.xMaxExtent) {
                                this.xMaxExtent = (short) x_max_extent_candidate;
                            }
                        } else {
                            // that means this glyph can be only treated as glyph without metric
                            int loc = i - this.getOwner().getHmtx().getMetrics().getCount();
                            // loc indexes the trailing bearing array: with 3 full metrics, glyph 5
                            // reads bearing 2. Out-of-range indices are skipped.
                            if (loc >= 0 && loc < this.getOwner().getHmtx().getLeftSideBearings().length) {
                                // min_left_side_bearing
                                if (this.getOwner().getHmtx().getLeftSideBearings()[loc] < this.minLeftSideBearing) {
                                    this.minLeftSideBearing = this.getOwner().getHmtx().getLeftSideBearings()[loc];
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs even if a lookup above throws, so the Short.MAX_VALUE sentinel is replaced by 0
            // whenever no glyph lowered a minimum.
            if (this.minLeftSideBearing == Short.MAX_VALUE) {
                this.minLeftSideBearing = 0;
            }
            if (this.minRightSideBearing == Short.MAX_VALUE) {
                this.minRightSideBearing = 0;
            }
        }
    }
}
