/*
 * Answers metric, naming and coverage questions about a TrueTypeFont from its hmtx, hhea, maxp,
 * OS/2, cmap, post, head and name tables, and builds small derived objects such as search
 * parameters and rectangular outline groups. The methods are static and share only the two
 * constant lookup tables. Most lookups walk a fallback chain: they try a preferred table, step to
 * the next source when it is absent or yields nothing, and end in a neutral default such as 0, ""
 * or an empty array. setAdvance is the one method that changes the font.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

import java.util.ArrayList;
import java.util.List;

class FontHelper2 {
    /**
     * Gives floor(log2(n)) for each n from 1 upward, and 0 for n = 0; createClassEntry indexes it
     * directly, so an index past the end throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] WEIGHT_CLASS_TABLE = {
        0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 
        4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
    };
    /**
     * getWeightFromName keys on each entry's position in this list, so reordering the entries
     * changes every returned weight; "Regular" and "Normal" both map to 400.
     */
    private static final StringIndexMap WEIGHT_NAMES = new StringIndexMap(
            "Thin",
            "Extra-light",
            "Light",
            "Regular",
            "Normal",
            "Medium",
            "Semi-bold",
            "Bold",
            "Extra-bold",
            "Black");

    /**
     * Returns a horizontal advance width. With a single metric, every glyph gets that width.
     * Otherwise a glyph with its own entry gets its own width, a glyph below maxp's glyph count
     * gets hmtx's last advance width, and any other glyph gets hhea's advanceWidthMax, or 0
     * without hhea. For example, with 3 metrics and 10 glyphs, glyph 5 gets the last width and
     * glyph 12 gets advanceWidthMax.
     */
    static int resolveWeight(TrueTypeFont font, int glyphIndex) {
        if (font.getFontProgram2().getHmtx() == null)
            return 0;

        if (font.getFontProgram2().getHmtx().getMetrics().getCount() == 1)
            return font.getFontProgram2().getHmtx().getMetrics().get(0).getAdvanceWidth();

        if (glyphIndex <= font.getFontProgram2().getHmtx().getMetrics().getCount() - 1) {
            return font.getFontProgram2().getHmtx().getMetrics().get(glyphIndex).getAdvanceWidth();
        } else if (glyphIndex < font.getFontProgram2().getMaxp().getNumGlyphs()) {
            return font.getFontProgram2().getHmtx().getLastAdvanceWidth();
        } else {
            if (font.getFontProgram2().getHhea() != null)
                return font.getFontProgram2().getHhea().getAdvanceWidthMax();

            return 0;
        }
    }

    /**
     * Returns false when hmtx is missing or the glyph has no entry of its own; a glyph covered
     * only by the last advance width cannot be changed. The new entry keeps the old left side
     * bearing.
     */
    public static boolean setAdvance(TrueTypeFont font, int glyphIndex, double advance) {
        if (font.getFontProgram2().getHmtx() == null)
            return false;
        if (glyphIndex > font.getFontProgram2().getHmtx().getMetrics().getCount() - 1)
            return false;

        HmtxTable2.LongHorMetric metric = new HmtxTable2.LongHorMetric(TypeHelper.toUInt16(advance, 14),
                font.getFontProgram2().getHmtx().getMetrics().get(glyphIndex).getLeftSideBearing());

        font.getFontProgram2().getHmtx().getMetrics().set(glyphIndex, metric.copy());
        font.getFontProgram2().getHmtx().setModified(true);
        return true;
    }

    /**
     * Without an OS/2 table, returns a no-argument EmbeddingPermissions instead of one built from
     * fsType.
     */
    public static EmbeddingPermissions getPanose(TrueTypeFont font) {
        Os2Table os2 = font.getFontProgram2().getOs2();
        if (os2 == null)
            return new EmbeddingPermissions();

        return new EmbeddingPermissions(os2.getFsType());
    }

    /**
     * Returns true when OS/2 is absent; otherwise it converts fsType with TypeHelper and returns
     * true only when the result is 0 or 8.
     */
    public static boolean isSymbolFont(TrueTypeFont font) {
        Os2Table os2 = font.getFontProgram2().getOs2();
        if (os2 == null)
            return true;

        long value = TypeHelper.toInt64(os2.getFsType(), 8);
        return TypeHelper.toInt64(value, 10) == 0L || TypeHelper.toInt64(value, 10) == 8L;
    }

    /**
     * The first character goes in the top byte; for example, "abc" is packed as "abc ".
     */
    public static int toTag(String s) {
        return packTag(StringFormatter.toCharArray(s));
    }

    // Packs up to four characters into a tag value; shorter tags are padded with spaces.
    private static int packTag(char[] tag) {
        if (tag.length == 4)
            return (byte) tag[0] << 24 | (byte) tag[1] << 16 | (byte) tag[2] << 8 | (byte) tag[3];

        char[] t = new char[4];
        int count = tag.length;
        BaseArray.copy(BaseArray.wrap(tag), BaseArray.wrap(t), count);
        for (int i = count; i < 4; i++)
            t[i] = ' ';

        return (byte) t[0] << 24 | (byte) t[1] << 16 | (byte) t[2] << 8 | (byte) t[3];
    }

    /**
     * progress.begin and progress.end bracket the serialize-and-write step, and each is passed
     * null.
     */
    public static void writeTable(TrueTypeFont font, Stream stream, int tag, ProgressListener progress) {
        progress.begin(null);
        new Serializer(tag).serialize(font).write(new StreamWriter(stream));
        progress.end(null);
    }

    /**
     * Builds two closed rectangles, each starting with a DoublePoint and ending with a PointD2 at
     * the same corner. The outer one is 600 wide and as tall as head's yMax, and the inner one is
     * inset by 5 on every side; for a yMax of 800, the inner one spans (5,5) to (595,795).
     */
    public static ShapeGroup createBorderPage(TrueTypeFont font) {
        ShapeGroup group = new ShapeGroup();
        group.setOffsetX(600.0D);
        group.getItems().getList().add(new DoublePoint(0.0D, 0.0D));
        group.getItems().getList().add(new MutablePoint(0.0D, font.getFontProgram2().getHead().getYMax()));
        group.getItems().getList().add(new MutablePoint(group.getOffsetX(), font.getFontProgram2().getHead().getYMax()));
        group.getItems().getList().add(new MutablePoint(group.getOffsetX(), 0.0D));
        group.getItems().getList().add(new PointD2(0.0D, 0.0D));
        int step = 5;
        group.getItems().getList().add(new DoublePoint(step, step));
        group.getItems().getList().add(new MutablePoint(group.getOffsetX() - step, step));
        group.getItems().getList().add(new MutablePoint(group.getOffsetX() - step, font.getFontProgram2().getHead().getYMax() - step));
        group.getItems().getList().add(new MutablePoint(step, font.getFontProgram2().getHead().getYMax() - step));
        group.getItems().getList().add(new PointD2(step, step));
        return group;
    }

    /**
     * Uses the same two-rectangle layout as createBorderPage, sized by width and height; a 100 by
     * 50 frame gets an inner rectangle from (5,5) to (95,45).
     */
    public static ShapeGroup createSizedFrame(int width, int height) {
        ShapeGroup group = new ShapeGroup();
        group.setOffsetX(TypeHelper.toDouble(width, 8));
        group.getItems().getList().add(new DoublePoint(0.0D, 0.0D));
        group.getItems().getList().add(new MutablePoint(0.0D, TypeHelper.toDouble(height, 8)));
        group.getItems().getList().add(new MutablePoint(TypeHelper.toDouble(width, 8), TypeHelper.toDouble(height, 8)));
        group.getItems().getList().add(new MutablePoint(TypeHelper.toDouble(width, 8), 0.0D));
        group.getItems().getList().add(new PointD2(0.0D, 0.0D));
        int step = 5;
        group.getItems().getList().add(new DoublePoint(step, step));
        group.getItems().getList().add(new MutablePoint(TypeHelper.toInt32(width, 8) - step, step));
        group.getItems().getList().add(new MutablePoint(TypeHelper.toInt32(width, 8) - step, TypeHelper.toInt32(height, 8) - step));
        group.getItems().getList().add(new MutablePoint(step, TypeHelper.toInt32(height, 8) - step));
        group.getItems().getList().add(new PointD2(step, step));
        return group;
    }

    // Derives the power-of-two search parameters for the given entry count.
    public static ClassDef createClassEntry(int index, long startIndex) {
        // For index 10 the table gives a shift of 3, so the third value is 8 * 16 = 128 and the
        // last is (10 - 8) * 16 = 32.
        int shift = WEIGHT_CLASS_TABLE[index];
        return new ClassDef(
                startIndex,
                index,
                (1 << (shift & 0xFFFF)) * 16,
                shift,
                (index - (1 << (shift & 0xFFFF))) * 16);
    }

    /**
     * Keeps the length unchanged; for example, "My Font" becomes "My_Font" because a space is
     * below '!'.
     */
    public static String sanitizeName(String value) {
        TextBuilder2 tb = new TextBuilder2(value);
        for (int i = 0, length = tb.length(); i < length; i++) {
            if (isSpecialChar(tb.charAt(i)))
                tb.setCharAt(i, '_');
        }

        return tb.toString();
    }

    /**
     * A name not found in WEIGHT_NAMES gives 0 rather than a default weight.
     */
    public static int getWeightFromName(String value) {
        switch (WEIGHT_NAMES.indexOf(value)) {
        case -1:
            return 0;

        case 0:
            return 100;

        case 1:
            return 200;

        case 2:
            return 300;

        case 3:
        case 4:
            return 400;

        case 5:
            return 500;

        case 6:
            return 600;

        case 7:
            return 700;

        case 8:
            return 800;

        case 9:
            return 900;
        }

        return 0;
    }

    /**
     * Reports its choice through single-element arrays, which are first reset to true, 0 and 0. It
     * prefers the Unicode subtable, then platform 3 encoding 0, then platform 1 encoding 0, then
     * the first encoding record that has any subtable. Only that last step sets specificId. When
     * nothing matches, it returns null with isUnicode false.
     */
    public static CmapSubtable2 selectCmapEntry(CmapTable2 cmap, boolean[] isUnicode, int[] platformId, int[] specificId) {
        isUnicode[0] = true;
        platformId[0] = 0;
        specificId[0] = 0;
        CmapSubtable2 entry = cmap.getUnicodeSubtable();
        if (entry == null) {
            isUnicode[0] = false;
            CmapSubtable2[] subtables = cmap.getSubtables(3, 0);
            if (subtables.length != 0) {
                entry = subtables[0];
                platformId[0] = 3;
            } else {
                subtables = cmap.getSubtables(1, 0);
                if (subtables.length != 0) {
                    entry = subtables[0];
                    platformId[0] = 1;
                } else {
                    for (CmapTable2.EncodingRecord encodingRecord : cmap.getEncodingRecords()) {
                        subtables = cmap.getSubtables(encodingRecord.getPlatformId(), encodingRecord.getEncodingId());
                        if (subtables.length != 0) {
                            entry = subtables[0];
                            platformId[0] = encodingRecord.getPlatformId();
                            specificId[0] = encodingRecord.getEncodingId();
                            break;
                        }
                    }
                }
            }
        }

        return entry;
    }

    // Values from the CFF font, when present, take precedence over the font's own ones.
    public static void fillBaseOffsets(TrueTypeFont font, double[] baseX, double[] baseY) {
        // X takes only positive values, while Y takes any nonzero value; for example, a primary Y
        // of -200 is kept, but a negative primary X falls through to the fallback.
        baseX[0] = 0.0D;
        baseY[0] = 0.0D;
        if (font.getCmapTable().getPrimaryX() > 0.0D)
            baseX[0] = font.getCmapTable().getPrimaryX();
        else if (font.getCmapTable().getFallbackX() > 0.0D)
            baseX[0] = font.getCmapTable().getFallbackX();

        if (Math.abs(font.getCmapTable().getPrimaryY()) > 0.0D)
            baseY[0] = font.getCmapTable().getPrimaryY();
        else if (Math.abs(font.getCmapTable().getFallbackY()) > 0.0D)
            baseY[0] = font.getCmapTable().getFallbackY();

        // The CFF values replace both results even when they are zero.
        if (font.getCffFont() != null) {
            baseX[0] = font.getCffFont().getCmapTable().getPrimaryX();
            baseY[0] = font.getCffFont().getCmapTable().getPrimaryY();
        }
    }

    /**
     * Uses the font's own full name when it is non-empty; otherwise it takes the first name-table
     * entry in the listed order, or "" when there is none.
     */
    public static String getFullFontName(TrueTypeFont font) {
        if (!StringFormatter.isNullOrEmpty(font.getFullName()))
            return font.getFullName();

        NameTable table = font.getFontProgram2().getName();
        if (table == null)
            return "";

        return getNameFromTable(table, NameId.FullName, NameId.FontFamily, NameId.UniqueFontId, NameId.PostScriptName, NameId.PostScriptCID, NameId.WwsFamilyName);
    }

    public static String getFamilyName(TrueTypeFont font) {
        if (!StringFormatter.isNullOrEmpty(font.getFontFamily()))
            return font.getFontFamily();

        NameTable table = font.getFontProgram2().getName();
        if (table == null)
            return "";

        return getNameFromTable(table, NameId.FontFamily, NameId.PreferredFamily, NameId.WwsFamilyName);
    }

    /**
     * Gives a decimal weight string. It uses OS/2 usWeightClass when that is nonzero; otherwise,
     * if the font weight is nonzero, it maps the subfamily name, so an unknown subfamily gives
     * "0"; failing both, it gives "400".
     */
    public static String getStyleName(TrueTypeFont font) {
        Os2Table os2 = font.getFontProgram2().getOs2();
        if (os2 != null && os2.getUsWeightClass() != 0)
            return IntParser.format(os2.getUsWeightClass());

        if (font.getWeight() != 0)
            return IntParser.format(getWeightFromName(font.getSubfamily()));

        return IntParser.format(getWeightFromName("Regular"));
    }

    /**
     * Any value outside 1 to 9, including 0, is reported as "Normal".
     */
    public static String getWidthName(int widthClass) {
        switch (widthClass) {
        case 1:
            return "Ultra-condensed";

        case 2:
            return "Extra-condensed";

        case 3:
            return "Condensed";

        case 4:
            return "Semi-condensed";

        case 5:
            return "Normal";

        case 6:
            return "Semi-expanded";

        case 7:
            return "Expanded";

        case 8:
            return "Extra-expanded";

        case 9:
            return "Ultra-expanded";
        }
        return "Normal";
    }

    /**
     * Returns the first non-empty result from OS/2 bits, then cmap codes, then post glyph names;
     * the post result is returned even when it is empty.
     */
    public static UnicodeBlock[] getUnicodeRanges(TrueTypeFont font) {
        UnicodeBlock[] ranges;
        Os2Table Os2 = font.getFontProgram2().getOs2();
        if (Os2 != null) {
            ranges = collectOs2Ranges(Os2);
            if (ranges.length != 0)
                return ranges;
        }

        CmapTable2 cmap = font.getFontProgram2().getCmap();
        if (cmap != null) {
            ranges = collectCmapRanges(cmap);
            if (ranges.length != 0)
                return ranges;
        }

        PostTable post = font.getFontProgram2().getPost();
        if (post != null)
            return collectPostRanges(font, post);

        return new UnicodeBlock[0];
    }

    /**
     * Numbers bit j of element i as 8 * i + j and stops examining bits above 126. Each run of set
     * bits becomes one block, closed at the next clear bit; for example, bits 0 to 2 set and bit 3
     * clear give the block 0 to 2.
     */
    private static UnicodeBlock[] collectOs2Ranges(Os2Table os2) {
        List<UnicodeBlock> list = new ArrayList<UnicodeBlock>();
        int startCode = -1;
        int endCode = -1;
        int indexEnd = 127;
        for (int i = 0; i < os2.getUlUnicodeRange().length; i++) {
            for (int j = 0; j < 8; j++) {
                int code = j + 8 * i;
                if (code + 1 > indexEnd)
                    break;

                if (!PrimitiveHelper.isBitSet(os2.getUlUnicodeRange()[i], j)) {
                    if (startCode != -1) {
                        list.add(new UnicodeBlock(startCode, code - 1, (byte) 123));
                        startCode = -1;
                        endCode = -1;
                    }
                } else if (startCode == -1) {
                    startCode = code;
                }
            }
        }

        return list.toArray(new UnicodeBlock[0]);
    }

    /**
     * Collapses all codes into one block from the smallest to the largest, so gaps between codes
     * are not represented.
     */
    private static UnicodeBlock[] collectCmapRanges(CmapTable2 cmap) {
        CmapSubtable2 subtable = cmap.getUnicodeSubtable();
        if (subtable == null)
            return new UnicodeBlock[0];

        List<Long> codes = subtable.getCharCodes();
        if (codes.size() == 0)
            return new UnicodeBlock[0];

        int start = Integer.MAX_VALUE;
        int end = 0;
        for (long code : codes) {
            if (start > code)
                start = (int) code;

            if (end < code)
                end = (int) code;
        }

        return new UnicodeBlock[] { new UnicodeBlock(start, end, (byte) 123) };
    }

    /**
     * Starts at glyph 1, so glyph 0 is skipped, and ignores names that map to code 0. It returns
     * an empty array when no name maps to a code.
     */
    private static UnicodeBlock[] collectPostRanges(TrueTypeFont font, PostTable post) {
        if (font.getGlyphCount() < 2)
            return new UnicodeBlock[0];

        long start = Long.MAX_VALUE;
        long end = 0L;
        for (long index = 1L; index < font.getGlyphCount(); index++) {
            String name = post.getGlyphName(index);
            long code = PathExecutor.getInstance().getCharCode(name);
            if (code == 0L)
                continue;

            if (start > code)
                start = code;
            if (end < code)
                end = code;
        }

        return (start != Long.MAX_VALUE) ? new UnicodeBlock[] { new UnicodeBlock((int) start, (int) end, (byte) 123) } : new UnicodeBlock[0];
    }

    /**
     * An id whose lookup throws is skipped like a missing one, so a failing record does not stop
     * the search.
     */
    private static String getNameFromTable(NameTable table, NameId... nameIds) {
        for (NameId id : nameIds) {
            try {
                MultiLanguageString name = table.getName(id);
                if (name == null)
                    continue;

                return name.getDefaultName();
            } catch (Exception x) {}
        }

        return "";
    }

    private static boolean isSpecialChar(char value) {
        if (value >= '!' && value <= '~') {
            for (char delimiter : FontConstants.DELIMITERS) {
                if (delimiter == value)
                    return true;
            }

            return false;
        }

        return true;
    }
}
