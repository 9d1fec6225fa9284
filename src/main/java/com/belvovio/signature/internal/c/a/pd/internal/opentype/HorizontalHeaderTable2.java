/*
 * Holds the horizontal header metrics of a TrueType font and moves them between font data and
 * memory. read takes the fixed 36-byte layout from the table offset. write either serializes the
 * fields again, first recomputing advanceWidthMax, minLeftSideBearing, minRightSideBearing and
 * xMaxExtent from the hmtx, maxp and glyf data, or leaves output to the base class when no rewrite
 * is required. copyFrom takes every value from another hhea table, and the package-private setters
 * adjust values before writing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class HorizontalHeaderTable2 extends FontTable2
{

    /**
     * Both tags hold the same table name; getTag returns TAG.
     */
    static final String TAG = "hhea";
    static final String TABLE_TAG = "hhea";

    public static String getTag() {
        return TAG;
    }

    //region Constructors
    HorizontalHeaderTable2(FontTables directory, TrueTypeFontProgram fontProgram) {
        super(directory, fontProgram);
        // A table built for writing starts at version 1.0; the other constructor leaves the
        // version for read to fill.
        this.version = 1.0f;
    }

    HorizontalHeaderTable2(LookupContext context, long offset, long size, long checksum) {
        super(context, offset, size, checksum);
    }

    //endregion
    //region Fields
    private float version;

    /**
     * ///
     * ///Number of hMetric entries.
     * ///
     */
    private int numberOfHMetrics;

    /**
     * ///
     * ///Maximum advance width value.
     * ///
     */
    private int advanceWidthMax;

    /**
     * ///
     * ///Minimum left sidebearing value for glyphs with contours.
     * ///
     */
    private short minLeftSideBearing;

    /**
     * ///
     * ///Maximum ascender.
     * ///
     */
    private short ascender;

    /**
     * ///
     * ///Minimum descender.
     * ///
     */
    private short descender;
    /**
     * Read and written back unchanged; recalculateBounds does not touch it.
     */
    private short lineGap;
    /**
     * Read and written back as is, with no check of its value on either path.
     */
    private short metricDataFormat;

    /**
     * ///
     * ///Minimum right sidebearing value—calculated as Min(aw – lsb – (xMax – xMin)).
     * ///
     */
    private short minRightSideBearing;

    /**
     * ///
     * ///Max(lsb + (xMax – xMin)).
     * ///
     */
    private short xMaxExtent;
    /**
     * The caret values are only read, copied and written back; no code in this class derives them.
     */
    private short caretSlopeRise;
    private short caretSlopeRun;
    /**
     * Has no getter; it is only emitted by write and carried between tables by copyFrom.
     */
    private short caretOffset;
    //endregion

    //region Properties

    public int getNumberOfHMetrics() {
        return numberOfHMetrics;
    }

    /**
     * Sets the count that write emits as the last header field; recalculateBounds leaves it alone.
     */
    void setNumberOfHMetrics(int value) {
        numberOfHMetrics = value;
    }

    public int getAdvanceWidthMax() {
        return advanceWidthMax;
    }

    public short getMinRightSideBearing() {
        return minRightSideBearing;
    }

    /**
     * A value set here is replaced by recalculateBounds whenever write rewrites the table.
     */
    void setMinRightSideBearing(short value) {
        minRightSideBearing = value;
    }

    public short getMinLeftSideBearing() {
        return minLeftSideBearing;
    }

    /**
     * Like the right side bearing, this value is replaced by recalculateBounds on a rewrite.
     */
    void setMinLeftSideBearing(short value) {
        minLeftSideBearing = value;
    }

    public short getXMaxExtent() {
        return xMaxExtent;
    }

    /**
     * Also replaced by recalculateBounds on a rewrite.
     */
    void setXMaxExtent(short value) {
        xMaxExtent = value;
    }

    public short getAscender() {
        return ascender;
    }

    /**
     * Ascender and descender set here are written as given, since recalculateBounds does not
     * change them.
     */
    void setAscender(short value) {
        ascender = value;
    }

    public short getDescender() {
        return descender;
    }

    void setDescender(short value) {
        descender = value;
    }

    public short getLineGap() {
        return lineGap;
    }

    public short getCaretSlopeRun() {
        return caretSlopeRun;
    }

    public short getCaretSlopeRise() {
        return caretSlopeRise;
    }
    //endregion

    //region methods
    @Override
    void read(FontDataReader reader) {
        // The mask keeps the offset as an unsigned 32-bit value before seeking.
        reader.seek((this.getOffset() & 0xFFFFFFFFL));
        // Fields are read in the header's fixed order, 36 bytes in all, and write reproduces that
        // order field for field.
        version = reader.readFixed();
        ascender = reader.readShort();
        descender = reader.readShort();
        lineGap = reader.readShort();
        advanceWidthMax = reader.readUShortValue();
        minLeftSideBearing = reader.readShort();
        minRightSideBearing = reader.readShort();
        xMaxExtent = reader.readShort();
        caretSlopeRise = reader.readInt16();
        caretSlopeRun = reader.readInt16();
        caretOffset = reader.readInt16();
        // Four reserved words are read and dropped; write emits zeros in their place.
        reader.readInt16(); // reserved
        reader.readInt16(); // reserved
        reader.readInt16(); // reserved
        reader.readInt16(); // reserved
        metricDataFormat = reader.readInt16();
        numberOfHMetrics = reader.readUInt16();
        // Called last, with the reader just past the 36 header bytes.
        super.read(reader);
    }

    @Override
    void write(byte[][] tables, long[] smallTablesOffset, long[] fullSizeTableOffset) {
        // The table is rebuilt here only when requiresRewrite is true; otherwise the base class
        // writes it.
        if (requiresRewrite()) {
            MemoryStream2 buffer = new MemoryStream2();
            try {
                FontDataWriter writer = new FontDataWriter(buffer, true);
                try {
                    // Bounds are recomputed before any field is written, so the four derived
                    // values match the current hmtx and glyf data.
                    recalculateBounds();

                    writer.writeFixed(version);           // Table version
                    writer.writeInt162(ascender);            // Typographic ascent
                    writer.writeInt162(descender);           // Typographic descent
                    writer.writeInt162(lineGap);             // Typographic line gap
                    writer.writeUInt162(advanceWidthMax);    // Maximum advance width value in ‘hmtx’ table
                    writer.writeInt162(minLeftSideBearing);  // Minimum left sidebearing value in ‘hmtx’ table
                    writer.writeInt162(minRightSideBearing); // Minimum right sidebearing value—calculated as Min(aw – lsb – (xMax – xMin))
                    writer.writeInt162(xMaxExtent);          // Max(lsb + (xMax – xMin))
                    writer.writeInt16(caretSlopeRise);    // Used to calculate the slope of the caret (rise/run) set to 1 for vertical caret
                    writer.writeInt16(caretSlopeRun);     // 0 for vertical caret
                    writer.writeInt16(caretOffset);       // The amount by which a slanted highlight on a glyph needs to be shifted to produce the best appearance. Set to 0 for non-slanted
                    writer.writeInt16((short) 0);               // set to 0
                    writer.writeInt16((short) 0);               // set to 0
                    writer.writeInt16((short) 0);               // set to 0
                    writer.writeInt16((short) 0);               // set to 0
                    writer.writeInt16(metricDataFormat);  // 0 for current format
                    writer.writeUInt16(numberOfHMetrics); // Number of hMetric entries in ‘hmtx’ table
                    // writeBody receives the buffer holding the 36 header bytes together with the
                    // caller's output arrays.
                    writeBody(writer, buffer, tables, smallTablesOffset, fullSizeTableOffset);
                } finally {
                    // The writer is disposed before the buffer it writes into.
                    if (writer != null) writer.dispose();
                }
            } finally {
                if (buffer != null) buffer.dispose();
            }
        } else {
            super.write(tables, smallTablesOffset, fullSizeTableOffset);
        }
    }

    /**
     * ///
     * ///Copies the header values from another 'hhea' table.
     * ///
     */
    @Override
    void copyFrom(FontTable2 entry) {
        // A null source is ignored and leaves every field unchanged.
        if (entry == null) {
            return;
        }
        HorizontalHeaderTable2 table = TypeConverter.castTo(entry, HorizontalHeaderTable2.class);
        // A source that castTo cannot turn into an hhea table raises FontFormatException3.
        if (table == null) {
            throw new FontFormatException3("Incorrect table  passed to copy in 'hhea' table");
        }
        // Every header value, version included, is copied; the reserved words have no fields and
        // are not carried.
        version = table.version;
        numberOfHMetrics = table.getNumberOfHMetrics();
        advanceWidthMax = table.advanceWidthMax;
        minLeftSideBearing = table.minLeftSideBearing;
        ascender = table.ascender;
        descender = table.descender;
        lineGap = table.lineGap;
        metricDataFormat = table.metricDataFormat;
        minRightSideBearing = table.minRightSideBearing;
        xMaxExtent = table.xMaxExtent;
        caretSlopeRise = table.caretSlopeRise;
        caretSlopeRun = table.getCaretSlopeRun();
        caretOffset = table.caretOffset;
    }

    private void recalculateBounds() {
        // Maximums restart at 0 and minimums at Short.MAX_VALUE, which marks a minimum as not yet
        // seen until the finally block replaces it.
        advanceWidthMax = 0;
        xMaxExtent = 0;
        minLeftSideBearing = Short.MAX_VALUE;
        minRightSideBearing = Short.MAX_VALUE;
        try {
            // Without hmtx both loops are skipped: advanceWidthMax and xMaxExtent stay 0, and both
            // minimums end up 0.
            if (getFontDirectory().getHmtx() != null) {
                // With a single metric, every glyph shares its advance width. Glyph 0 uses the
                // metric's left side bearing and later glyphs the trailing bearings at i - 1.
                if (getFontDirectory().getHmtx().getHMetrics().getCount() == 1) {
                    advanceWidthMax = getFontDirectory().getHmtx().getHMetrics().getMetric(0).getAdvanceWidth();
                    // The glyph count is masked to 16 unsigned bits, so a count of -1 is treated
                    // as 65535 glyphs.
                    for (int i = 0; i < (getFontDirectory().getMaxp().getNumGlyphs() & 0xFFFF); i++) {
                        short leftSideBearing;
                        if (i == 0) {
                            leftSideBearing = getFontDirectory().getHmtx().getHMetrics().getMetric(0).getLeftSideBearing();
                        } else if (i - 1 < getFontDirectory().getHmtx().getLeftSideBearings().length) {
                            leftSideBearing = getFontDirectory().getHmtx().getLeftSideBearings()[i - 1];
                        } else {
                            // Glyphs with no trailing bearing left are skipped and change none of
                            // the bounds.
                            continue;
                        }
                        GraphicsElement glyph = getGlyfTable().getGlyphs().getGlyph(i);
                        // For example, advance 1000, bearing 50 and a glyph from x 50 to 850 give
                        // width 800, a right-bearing candidate of 1000 - 50 - 800 = 150 and an
                        // extent candidate of 50 + 800 = 850.
                        double width = glyph.getBounds().getXMax() - glyph.getBounds().getXMin();
                        if (leftSideBearing < minLeftSideBearing) {
                            minLeftSideBearing = leftSideBearing;
                        }
                        // The advance width is read as unsigned, so widths above 32767 do not turn
                        // negative.
                        double minRightCandidate = (advanceWidthMax & 0xFFFF) - leftSideBearing - width;
                        if (minRightCandidate < minRightSideBearing) {
                            // The cast to short keeps only the integer part of the candidate.
                            minRightSideBearing = (short) minRightCandidate;
                        }
                        double xMaxExtentCandidate = leftSideBearing + width;
                        if (xMaxExtentCandidate > xMaxExtent) {
                            xMaxExtent = (short) xMaxExtentCandidate;
                        }
                    }
                } else {
                    for (int i = 0; i < (getFontDirectory().getMaxp().getNumGlyphs() & 0xFFFF); i++) {
                        GraphicsElement glyph = getGlyfTable().getGlyphs().getGlyph(i);
                        // A glyph with its own metric can update all four values.
                        if (i <= (getFontDirectory().getHmtx().getHMetrics().getCount() - 1)) {
                            int advanceWidth = getFontDirectory().getHmtx().getHMetrics().getMetric(i).getAdvanceWidth();
                            short leftSideBearing = getFontDirectory().getHmtx().getHMetrics().getMetric(i).getLeftSideBearing();
                            // Widths are compared as unsigned 16-bit values.
                            if ((getFontDirectory().getHmtx().getHMetrics().getMetric(i).getAdvanceWidth() & 0xFFFF) > (advanceWidthMax & 0xFFFF)) {
                                advanceWidthMax = advanceWidth;
                            }
                            if (leftSideBearing < minLeftSideBearing) {
                                minLeftSideBearing = leftSideBearing;
                            }
                            double minRightCandidate = (advanceWidth & 0xFFFF) - leftSideBearing - (glyph.getBounds().getXMax() - glyph.getBounds().getXMin());
                            if (minRightCandidate < minRightSideBearing) {
                                minRightSideBearing = (short) minRightCandidate;
                            }
                            double xMaxExtentCandidate = leftSideBearing + (glyph.getBounds().getXMax() - glyph.getBounds().getXMin());
                            if (xMaxExtentCandidate > xMaxExtent) {
                                xMaxExtent = (short) xMaxExtentCandidate;
                            }
                        } else {
                            // Glyphs past the metric list only contribute their trailing left side
                            // bearing, so they never raise the maximum advance, lower the right
                            // bearing or widen the extent.
                            final int subIndex = i - getFontDirectory().getHmtx().getHMetrics().getCount();
                            // For the "missed" entries from hmtx in lsb of leftSideBearings
                            if (subIndex >= 0 && subIndex < getFontDirectory().getHmtx().getLeftSideBearings().length) {
                                if (getFontDirectory().getHmtx().getLeftSideBearings()[subIndex] < minLeftSideBearing) {
                                    minLeftSideBearing = getFontDirectory().getHmtx().getLeftSideBearings()[subIndex];
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs even when the loops throw, so a minimum still at its marker is set to 0 before
            // the exception reaches the caller.
            if (minLeftSideBearing == Short.MAX_VALUE) {
                minLeftSideBearing = 0;
            }
            if (minRightSideBearing == Short.MAX_VALUE) {
                minRightSideBearing = 0;
            }
        }
    }
    //endregion
}
