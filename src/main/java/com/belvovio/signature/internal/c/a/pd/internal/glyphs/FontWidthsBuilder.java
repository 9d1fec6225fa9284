/*
 * Reads a CID font's width array into per-code entries, checks glyph widths from the embedded font
 * program against the default width, and writes adjusted widths back. collectGlyphEntries maps
 * each code either to a GlyphEntry that remembers the row and column of its width inside a nested
 * list, or to one RangeGlyphEntry shared by every code of a "first last width" range.
 * readGlyphWidth scales a glyph's program width to 1000 units, logs a mismatch with the default
 * width and, unless only checking, records the width by code. writeWidthTable patches list slots
 * in place, replaces grouped ranges, appends single widths and hands the array to the descendant
 * font.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFontInfo;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

import java.util.Comparator;

abstract class FontWidthsBuilder extends FontCheckTask {
    protected FontWidthsBuilder(Frame frame, String name) {
        super(frame, name);
    }

    /**
     * Width that readGlyphWidth compares against; 0 means not yet read, so it is reloaded from the
     * default width on each call while that width is 0.
     */
    protected int expectedWidth = 0;

    /**
     * Entry rows, columns and range indexes are positions in widths as collectGlyphEntries read
     * it, so the edits below are ordered to keep them valid.
     */
    protected final void writeWidthTable(
            GenericList<GlyphEntry> glyphEntries,
            Dictionary<Long, GenericList<RangeGlyphEntry>> rangeEntries,
            Dictionary<Long, Double> singleEntries,
            PdfObjectList widths, CidFont2 descendantFont) {
        for (GlyphEntry entry : glyphEntries) {
            if (entry.getState() == 0) {
                // Only state-0 list entries reach here, and only one slot of the nested list
                // changes, so no position in widths shifts before the range indexes are used.
                PdfObjectList arr = TypeConverter.asType(widths.get(entry.rowIndex), PdfObjectList.class);
                if (arr != null)
                    arr.set(entry.columnIndex, PdfObjectFactory.createNumber(entry.getAdjustment()));
            }
        }

        GenericList<Integer> removeList = new GenericList<Integer>();
        // writeRanges appends its output at the end and returns where the old range starts, so the
        // collected indexes still point at the original entries.
        for (long li : rangeEntries.getKeys())
            removeList.addItem(writeRanges(rangeEntries.get_Item(li), widths));
        removeList.sort();
        // each range occupies three entries: first code, last code and width
        for (int i = removeList.size() - 1; i > -1; i--) {
            // Removing slot +2, then +1, then the start keeps each index on the same object; the
            // outer loop runs from the highest start down for the same reason, so with ranges at 0
            // and 6, slots 6 to 8 go before 0 to 2.
            widths.removeAt(removeList.get_Item(i) + 2);
            widths.removeAt(removeList.get_Item(i) + 1);
            widths.removeAt(removeList.get_Item(i));
        }

        for (long li : singleEntries.getKeys())
            writeSingleWidth(widths, li, singleEntries.get_Item(li));
        descendantFont.writeTo(widths);
    }

    /**
     * A width from a nested list: rowIndex is the list's position in the width array, columnIndex
     * the width's position in the list, and adjustment the value written back into that slot.
     */
    protected static class GlyphEntry {
        protected double width;
        protected int rowIndex;
        protected int columnIndex;
        protected long code;
        protected double adjustment;

        public final long getCode() {
            return code;
        }

        public double getWidth() {
            return width;
        }

        public final double getAdjustment() {
            return adjustment;
        }

        public final void setCode(long value) {
            code = value;
        }

        public final void setAdjustment(double value) {
            adjustment = value;
        }

        protected byte state;

        public final byte getState() {
            return state;
        }

        protected final void reset() {
            code = 0;
            adjustment = 0;
            state = 0;
        }

        public GlyphEntry(double width, int rowIndex, int columnIndex) {
            this.width = width;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
            reset();
        }

        protected GlyphEntry() {
        }
    }

    /**
     * Rewrites one range around its adjusted codes, needing at least one entry and reading only
     * the first entry's range. Example: range 10 to 20 width 500 with codes 12 and 15 appends 10
     * 11 500, 12 [a], 13 14 500, 15 [b], 16 20 500, where a and b are the adjustments.
     */
    protected final int writeRanges(GenericList<RangeGlyphEntry> entries, PdfObjectList widths) {
        WidthRange r = entries.get_Item(0).range;
        entries.sort(new GlyphCodeComparator());
        writeRangeIfValid(widths, r.first, (entries.get_Item(0).getCode() & 0xffffffffL) - 1L & 0xffffffffL, r);
        for (int i = 0; i < entries.size(); i++) {
            RangeGlyphEntry g = entries.get_Item(i);
            writeSingleWidth(widths, g.getCode(), g.getAdjustment());
            writeRangeIfValid(widths, (g.getCode() & 0xffffffffL) + 1L & 0xffffffffL,
                    i < entries.size() - 1 ? (entries.get_Item(i + 1).getCode() & 0xffffffffL) - 1L & 0xffffffffL : r.last, r);
        }
        return r.index;
    }

    protected final void writeSingleWidth(PdfObjectList widths, long code, double w) {
        widths.add(PdfObjectFactory.createNumber(code & 0xffffffffL));
        GenericList<Double> a = new GenericList<Double>();
        a.addItem(w);
        widths.add(PdfObjectFactory.createArray(widths, (Double[]) a.toArray(new Double[0])));
    }

    protected final void writeRangeWidth(PdfObjectList widths, long first, long last, double w) {
        widths.add(PdfObjectFactory.createNumber(first & 0xffffffffL));
        widths.add(PdfObjectFactory.createNumber(last & 0xffffffffL));
        widths.add(PdfObjectFactory.createNumber(w));
    }

    /**
     * index is the position of the range's first code in the width array, used to remove its three
     * original entries.
     */
    protected static class WidthRange {
        int index;
        long first;
        long last;
        double width;

        public WidthRange(int index, long first, long last, double width) {
            this.index = index;
            this.first = first;
            this.last = last;
            this.width = width;
        }
    }

    protected static final class WidthEntryType extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase {
        private WidthEntryType() {
        }

        public static final byte ARRAY = 0;
        public static final byte RANGE = 1;

        static {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(WidthEntryType.class, Byte.class) {
                {
                    addConstant("Array", (long) 0);
                    addConstant("Range", (long) 1);
                }
            });
        }
    }

    /**
     * Nothing is written when first is past last, as between adjacent codes 12 and 13, where the
     * gap is 13 to 12.
     */
    protected final void writeRangeIfValid(PdfObjectList widths, long first, long last, WidthRange w) {
        if ((first & 0xffffffffL) < (last & 0xffffffffL)) {
            writeRangeWidth(widths, first, last, w.width);
        } else if (first == last) {
            writeSingleWidth(widths, first, w.width);
        }
    }

    // Maps every code of the width array to its entry: "first last width" ranges and "first [w1 w2 ...]" lists
    protected final Dictionary<Long, GlyphEntry> collectGlyphEntries(PdfObjectList array) {
        Dictionary<Long, GlyphEntry> entries = new Dictionary<Long, GlyphEntry>();
        long lastCode = 0;
        long firstCode = 0;
        for (int i = 0; i < array.size(); i++) {
            // A range comes as three numbers: the first is held in lastCode, the second in
            // firstCode, the third is the width; negative numbers are skipped.
            if (array.get(i).isNumber() && array.get(i).asNumber().getValue() >= 0) {
                if ((lastCode & 0xffffffffL) == 0L) {
                    lastCode = array.get(i).asNumber().getLongValue();
                } else if ((firstCode & 0xffffffffL) == 0L)
                    firstCode = array.get(i).asNumber().getLongValue();
                else {
                    double rw = array.get(i).asNumber().getDoubleValue();
                    // i - 2 is the start code's position: "10 20 500" at positions 4 to 6 gives
                    // index 4, and codes 10 to 20 all map to this one entry.
                    WidthRange r = new WidthRange(i - 2, lastCode, firstCode, rw);
                    RangeGlyphEntry entry = new RangeGlyphEntry(r);
                    // CIDs never exceed 65535, so codes above that are not mapped
                    long rangeEnd = Math.min(firstCode & 0xffffffffL, 0xFFFFL);
                    for (long j = lastCode; (j & 0xffffffffL) <= rangeEnd; j += 1L)
                        entries.set_Item(j, entry);
                    firstCode = 0;
                    lastCode = 0;
                }
            } else if (array.get(i).isStream()) {
                // A nested list after a start code maps start + j to the j-th width: 5 [400 450]
                // gives code 5 width 400 at column 0 and code 6 width 450 at column 1.
                GenericList<PdfObject> l = array.get(i).asStream().toList();
                for (int j = 0; j < l.size(); j++) {
                    PdfObject value = l.get_Item(j);
                    entries.set_Item((lastCode & 0xffffffffL) + (j & 0xffffffffL) & 0xffffffffL,
                            new GlyphEntry(value.asNumber().toDouble(), i, j));
                }
                lastCode = 0;
            }
        }
        return entries;
    }

    protected final void readGlyphWidth(long glyphIndex, Dictionary<Long, Double> widths, CidFontInfo info,
                                        FontDictionary fd, Type0Font trueTypeFont) {
        // The code is mapped through the CIDToGIDMap unless it is missing or identity; the
        // original code stays the key in widths.
        int gInd = info.getCidToGidMap() != null && !info.getCidToGidMap().isIdentity() ? info.getCidToGidMap().mapCid((int) glyphIndex) : (int) glyphIndex;
        LongObject gw = new LongObject(gInd);
        if (LongObject.equalsNullable(gw, LongObject.getZero()))
            return;
        double w = GlyphMetrics2.getGlyphWidth(TypeConverter.asType(fd, TrueTypeFontProgram.class), gw);
        if (DoubleComparer.areEqual(w, -1, 0.1))
            return;
        w = GlyphMetrics2.toGlyphSpace(w, fd);
        if (DoubleComparer.areEqual(w, 0, 0.1))
            return;
        if (expectedWidth == 0)
            expectedWidth = info.getDefaultWidth().toInt();
        // Exact comparison, so any scaled width with a fraction differs from the integer default.
        if (w == expectedWidth)
            return;
        CheckContext.getLog().addEntry("Error", source, trueTypeFont.getObjectId(), CheckContext.getLocation(), StringHelper.format("Width information for glyphs is inconsistent in embedded font '{0}'", new Object[]{info.getFontName()}), true);
        if (CheckContext.getOptions().isCheckOnly())
            return;
        widths.set_Item(glyphIndex, w);
    }

    /**
     * State 1 keeps writeWidthTable's in-place pass off this entry; its width comes from the
     * shared range.
     */
    protected static class RangeGlyphEntry extends GlyphEntry {
        public RangeGlyphEntry(WidthRange range) {
            this.range = range;
            code = 0;
            adjustment = 0;
            state = 1;
        }

        WidthRange range;

        @Override
        public double getWidth() {
            return range.width;
        }
    }

    /**
     * Orders by code as unsigned 32-bit values; a non-RangeGlyphEntry argument fails the cast in
     * compare.
     */
    protected static class GlyphCodeComparator implements Comparator {
        public final int compareCodes(RangeGlyphEntry a, RangeGlyphEntry b) {
            return UInt32Helper.compare(a.getCode(), b.getCode());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareCodes((RangeGlyphEntry) o1, (RangeGlyphEntry) o2);
        }
    }
}
