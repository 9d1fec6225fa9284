/*
 * Static helpers that read and adjust a TrueType font program's tables. Advances come from hmtx
 * with fallbacks to maxp and hhea, display names from the name table, and weight and stretch
 * values through one shared style-name list. Unicode coverage is taken from OS/2 range bits, then
 * cmap, then post glyph names, and ranges can be turned back into OS/2-style range bits. It also
 * builds rectangular glyphs as two nested rectangles, maps new glyphs to code 65535 in cmap, and
 * writes WOFF between start and finish callbacks. The only shared state is a comparator created on
 * first use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class TableFactory {
    // floor(log2(n)) for a table count n, used for the binary search fields of the table directory
    private static final int[] LEVEL_BY_INDEX = {0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    /**
     * getWeightFromName and getStretchFromName switch on positions in this list: 0 to 9 are weight
     * names and 10 to 19 are stretch names. Inserting, removing or reordering an entry shifts the
     * results of both switches.
     */
    private static final ElementTagIndex STYLE_INDEX = new ElementTagIndex("Thin", "Extra-light", "Light", "Regular",
            "Normal", "Medium", "Semi-bold", "Bold", "Extra-bold", "Black", "Ultra-condensed", "Extra-condensed",
            "Condensed", "Semi-condensed", "normal", "all", "Semi-expanded", "Expanded", "Extra-expanded",
            "Ultra-expanded");
    /**
     * Created on first use by getComparator and reused by every later buildRangeBits call.
     */
    private static RangeComparator comparator;

    /**
     * Fallbacks are tried in order. With one metric, that metric serves every glyph id. Otherwise
     * the glyph's own entry is used, then the last advance for ids below maxp's glyph count, then
     * hhea's maximum advance, then 0. For example, with 3 metrics and 10 glyphs, glyph 1 reads
     * entry 1, glyph 5 reads the last advance, and glyph 12 reads hhea. maxp must be present once
     * glyphId passes the metric entries.
     */
    static int getGlyphAdvance(TrueTypeFontProgram font, int glyphId) {
        if (font.getTables().getHmtx() == null) {
            return 0;
        }

        if (font.getTables().getHmtx().getMetrics().getCount() == 1) {
            return font.getTables().getHmtx().getMetrics().get(0).getAdvanceWidth();
        }

        if (glyphId <= font.getTables().getHmtx().getMetrics().getCount() - 1) {
            return font.getTables().getHmtx().getMetrics().get(glyphId).getAdvanceWidth();
        }

        if (glyphId < font.getTables().getMaxp().getNumGlyphs()) {
            return font.getTables().getHmtx().getLastAdvanceWidth();
        }

        if (font.getTables().getHhea() != null) {
            return font.getTables().getHhea().getAdvanceWidthMax();
        }

        return 0;
    }

    /**
     * Only glyphs with their own hmtx entry can be changed; others return false. The entry is
     * replaced by a new metric holding the converted advance and the old left side bearing. The
     * table is then flagged as modified.
     */
    public static boolean updateGlyphAdvance(TrueTypeFontProgram font, int glyphId, double adv) {
        if (font.getTables().getHmtx() == null) {
            return false;
        }

        if (glyphId > font.getTables().getHmtx().getMetrics().getCount() - 1) {
            return false;
        }

        HmtxTable.LongHorMetric longHorMetric = new HmtxTable.LongHorMetric(TypeConverter.convertToUInt16(adv, 14),
                font.getTables().getHmtx().getMetrics().get(glyphId).getLeftSideBearing());
        font.getTables().getHmtx().getMetrics().set(glyphId, longHorMetric.copy());
        font.getTables().getHmtx().setModified(true);
        return true;
    }

    /**
     * Without an OS/2 table a default classification is returned; otherwise the classification is
     * built from the OS/2 fsType value.
     */
    public static PanoseClassification getPanose(TrueTypeFontProgram font) {
        Os2Table os2 = font.getTables().getOs2();
        if (os2 == null) {
            return new PanoseClassification();
        }
        return new PanoseClassification(os2.getFsType());
    }

    /**
     * A font with no OS/2 table counts as embeddable. Otherwise fsType, after both conversions,
     * must equal exactly 0 or 8; any other value gives false.
     */
    public static boolean isEmbeddable(TrueTypeFontProgram font) {
        Os2Table os2 = font.getTables().getOs2();
        if (os2 == null) {
            return true;
        }
        long fsType = TypeConverter.convertToInt64(os2.getFsType(), 8);
        return TypeConverter.convertToInt64(fsType, 10) == 0 || TypeConverter.convertToInt64(fsType, 10) == 8;
    }

    public static int toTag(String name) {
        return toTag(StringHelper.toCharArray(name));
    }

    // Packs up to four characters into a tag, padding short names with spaces
    private static int toTag(char[] name) {
        // Each character is cut to its low byte and the four bytes are packed high to low. For
        // example, "OS/2" packs 0x4F, 0x53, 0x2F, 0x32 into 0x4F532F32.
        if (name.length == 4) {
            return (byte) name[0] << 24 | (byte) name[1] << 16 | (byte) name[2] << 8 | (byte) name[3];
        } else {
            // Shorter names are copied into a four-character buffer and padded with spaces, so
            // "cvt" packs as "cvt ".
            char[] fourchars = new char[4];
            int nameLength = name.length;
            ArrayHelper.copy(ArrayHelper.wrap(name), ArrayHelper.wrap(fourchars), nameLength);
            for (int i = nameLength; i < 4; ++i) {
                fourchars[i] = ' ';
            }

            return (byte) fourchars[0] << 24 | (byte) fourchars[1] << 16 | (byte) fourchars[2] << 8
                    | (byte) fourchars[3];
        }
    }

    /**
     * onStart runs before the layout is built and onFinish after it is written, both with null. If
     * building or writing throws, onFinish is not reached.
     */
    public static void writeWoff(TrueTypeFontProgram font, Stream stream, int woffTableOrder, SaveCallback callback) {
        callback.onStart(null);
        new WoffLayoutBuilder(woffTableOrder).build(font).writeTo(new BinaryWriter(stream));
        callback.onFinish(null);
    }

    /**
     * The outer rectangle is 600 units wide, taken from the thickness just set, and unitsPerEm
     * tall. A second rectangle is inset by 5 on every side. With unitsPerEm 1000, the outer one
     * spans (0,0) to (600,1000) and the inner one (5,5) to (595,995). The head table must be
     * present.
     */
    public static GraphicsElement createFontBounds(TrueTypeFontProgram font) {
        GraphicsElement glyph = new GraphicsElement();
        glyph.setThickness(600.0);
        glyph.getPath().getSegments().add(new LineSegment2(0.0, 0.0));
        glyph.getPath().getSegments().add(new LineElement(0.0, font.getTables().getHead().getUnitsPerEm()));
        glyph.getPath().getSegments()
                .add(new LineElement(glyph.getThickness(), font.getTables().getHead().getUnitsPerEm()));
        glyph.getPath().getSegments().add(new LineElement(glyph.getThickness(), 0.0));
        glyph.getPath().getSegments().add(new PathPoint(0.0, 0.0));

        int borderThickness = 5;
        glyph.getPath().getSegments()
                .add(new LineSegment2(borderThickness, borderThickness));
        glyph.getPath().getSegments().add(new LineElement(glyph.getThickness() - borderThickness, borderThickness));
        glyph.getPath().getSegments().add(new LineElement(glyph.getThickness() - borderThickness,
                font.getTables().getHead().getUnitsPerEm() - borderThickness));
        glyph.getPath().getSegments().add(new LineElement(borderThickness,
                font.getTables().getHead().getUnitsPerEm() - borderThickness));
        glyph.getPath().getSegments().add(new PathPoint(borderThickness, borderThickness));
        return glyph;
    }

    /**
     * Creating bounds element according Page Size
     */
    public static GraphicsElement createBoundsElement(int pageWidth, int pageHeight) {
        // Same layout as createFontBounds, but the width and height come from the page values.
        // Outer corners use double conversions and inner corners use int conversions.
        GraphicsElement glyph = new GraphicsElement();
        glyph.setThickness(TypeConverter.convertToDouble(pageWidth, 8));
        glyph.getPath().getSegments().add(new LineSegment2(0.0, 0.0));
        glyph.getPath().getSegments().add(new LineElement(0.0, TypeConverter.convertToDouble(pageHeight, 8)));
        glyph.getPath().getSegments()
                .add(new LineElement(TypeConverter.convertToDouble(pageWidth, 8),
                        TypeConverter.convertToDouble(pageHeight, 8)));
        glyph.getPath().getSegments().add(new LineElement(TypeConverter.convertToDouble(pageWidth, 8), 0.0));
        glyph.getPath().getSegments().add(new PathPoint(0.0, 0.0));

        // The inner rectangle is inset 5 units from the converted page width and height.
        int borderThickness = 5;
        glyph.getPath().getSegments()
                .add(new LineSegment2(borderThickness, borderThickness));
        glyph.getPath().getSegments().add(new LineElement(TypeConverter.convertToInt32(pageWidth, 8) - borderThickness,
                borderThickness));
        glyph.getPath().getSegments()
                .add(new LineElement(TypeConverter.convertToInt32(pageWidth, 8) - borderThickness,
                        TypeConverter.convertToInt32(pageHeight, 8) - borderThickness));
        glyph.getPath().getSegments().add(new LineElement(borderThickness,
                TypeConverter.convertToInt32(pageHeight, 8) - borderThickness));
        glyph.getPath().getSegments().add(new PathPoint(borderThickness, borderThickness));
        return glyph;
    }

    /**
     * The id returned by addGlyph, held in glyphWidth, is both the cmap target for code 65535 and
     * the result.
     */
    public static long addBoundsGlyph(TrueTypeFontProgram font) {
        int glyphWidth = font.addGlyph(createFontBounds(font));
        font.getTables().getCmap().addMapping(65535L, glyphWidth);
        return glyphWidth;
    }

    /**
     * Uses the same code 65535 as addBoundsGlyph; what a repeated mapping does is decided by the
     * cmap's addMapping.
     */
    public static long addGlyph(TrueTypeFontProgram font, GraphicsElement glyph) {
        int glyphId = font.addGlyph(glyph);
        font.getTables().getCmap().addMapping(65535L, glyphId);
        return glyphId;
    }

    /**
     * Each character is replaced in place, so the length never changes. For example, "A B" becomes
     * "A_B" because a space is below 33.
     */
    public static String sanitizeName(String name) {
        TextBuilder2 sb = new TextBuilder2(name);
        int len = sb.getLength();
        for (int i = 0; i < len; ++i) {
            if (needsEscape(sb.getChar(i))) {
                sb.setChar(i, '_');
            }
        }

        return sb.toString();
    }

    /**
     * glyphWidth is used as a table count n and must lie in 0..53, the bounds of LEVEL_BY_INDEX;
     * larger values throw. The values passed are 16 times 2^level, the level itself, and (n minus
     * 2^level) times 16. For example, n = 10 gives level 3, 128 and 32. The mask with 65535 does
     * not change levels 0 to 5.
     */
    public static GlyphMetrics2 createGlyphMetrics(int glyphWidth, long glyphOffset) {
        int level = LEVEL_BY_INDEX[glyphWidth];
        int g = 16 * (1 << (level & 65535));
        return new GlyphMetrics2(glyphOffset, glyphWidth, g, level, (glyphWidth - (1 << (level & 65535))) * 16);
    }

    /**
     * Results come back through one-element arrays. The Unicode subtable wins and sets isSymbol
     * true with ids 0/0. Otherwise the order is platform 3 encoding 0, then platform 1 encoding 0,
     * then the first encoding record that has a subtable, taking its ids. If nothing matches, the
     * result is null with isSymbol false and both ids 0.
     */
    public static CmapSubtable findCmapSubtable(CmapContext cmapTable, boolean[] isSymbol, int[] platformId,
                                                int[] encodingId) {
        isSymbol[0] = true;
        platformId[0] = 0;
        encodingId[0] = 0;
        CmapSubtable result = cmapTable.getUnicodeSubtable();
        if (result == null) {
            isSymbol[0] = false;
            CmapSubtable[] candidateSubtables = cmapTable.getSubtables(3, 0);
            if (candidateSubtables.length != 0) {
                result = candidateSubtables[0];
                platformId[0] = 3;
            } else {
                candidateSubtables = cmapTable.getSubtables(1, 0);
                if (candidateSubtables.length == 0) {
                    for (CmapContext.EncodingRecord id : cmapTable.getEncodingRecords()) {
                        candidateSubtables = cmapTable.getSubtables(id.getPlatformId(), id.getEncodingId());
                        if (candidateSubtables.length != 0) {
                            result = candidateSubtables[0];
                            platformId[0] = id.getPlatformId();
                            encodingId[0] = id.getEncodingId();
                            break;
                        }
                    }
                } else {
                    result = candidateSubtables[0];
                    platformId[0] = 1;
                }
            }
        }

        return result;
    }

    /**
     * Width takes max width if positive, else average width if positive, else 0. Height takes max
     * height if nonzero, including negative values, else line height, else 0. A parent font then
     * overrides both with its own max width and max height, even when these are zero.
     */
    public static void getFontExtent(TrueTypeFontProgram font, double[] maxSymbolWidth, double[] maxSymbolHeight) {
        maxSymbolWidth[0] = 0.0D;
        maxSymbolHeight[0] = 0.0D;
        if (font.getFontMetrics().getMaxWidth() > 0.0D) {
            maxSymbolWidth[0] = font.getFontMetrics().getMaxWidth();
        } else if (font.getFontMetrics().getAverageWidth() > 0.0D) {
            maxSymbolWidth[0] = font.getFontMetrics().getAverageWidth();
        }

        if (Math.abs(font.getFontMetrics().getMaxHeight()) > 0.0D) {
            maxSymbolHeight[0] = font.getFontMetrics().getMaxHeight();
        } else if (Math.abs(font.getFontMetrics().getLineHeight()) > 0.0D) {
            maxSymbolHeight[0] = font.getFontMetrics().getLineHeight();
        }

        if (font.getParentFont() != null) {
            maxSymbolWidth[0] = font.getParentFont().getFontMetrics().getMaxWidth();
            maxSymbolHeight[0] = font.getParentFont().getFontMetrics().getMaxHeight();
        }

    }

    /**
     * A stored full name wins. Otherwise name records are tried in the order listed, and "" is
     * returned when there is no name table or no record matches.
     */
    public static String getFullName(TrueTypeFontProgram font) {
        if (!StringHelper.isNullOrEmpty(font.getFullName())) {
            return font.getFullName();
        } else {
            RecordWriter table = font.getTables().getNameTable();
            if (table == null) {
                return "";
            } else {
                String name = getFirstName(table, RecordType.FullName, RecordType.FontFamily, RecordType.UniqueFontId,
                        RecordType.PostScriptName, RecordType.PostScriptCID, RecordType.WwsFamilyName);
                return name;
            }
        }
    }

    /**
     * Same lookup pattern as getFullName, with family-related records only.
     */
    public static String getFamilyName(TrueTypeFontProgram font) {
        if (!StringHelper.isNullOrEmpty(font.getFamilyName())) {
            return font.getFamilyName();
        } else {
            RecordWriter table = font.getTables().getNameTable();
            if (table == null) {
                return "";
            } else {
                String name = getFirstName(table, RecordType.FontFamily, RecordType.PreferredFamily,
                        RecordType.WwsFamilyName);
                return name;
            }
        }
    }

    /**
     * A nonzero OS/2 weight class is used directly. Otherwise, with nonzero style flags, the
     * weight is derived from the style name, and an unknown name gives 0. With no style flags the
     * Regular weight, 400, is used.
     */
    public static String getWeightString(TrueTypeFontProgram font) {
        Os2Table os2 = font.getTables().getOs2();
        if (os2 != null && os2.getWeightClass() != 0) {
            return IntParser.format(os2.getWeightClass());
        } else {
            return font.getStyleFlags() != 0 ? IntParser.format(getWeightFromName(font.getStyleName()))
                    : IntParser.format(getWeightFromName("Regular"));
        }
    }

    /**
     * For example, "Semi-bold" is at position 6 and gives 600. A stretch name such as "Condensed"
     * is at position 12 and falls to the default 0.
     */
    public static int getWeightFromName(String name) {
        switch (STYLE_INDEX.indexOf(name)) {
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
            default:
                return 0;
        }
    }

    /**
     * Widths outside 1..9, including 0 and negatives, are treated as Normal.
     */
    public static String getStretchName(int width) {
        switch (width) {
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
            default:
                return "Normal";
        }
    }

    /**
     * Every name returned by getStretchName maps back to its width. "Normal" sits at position 4, a
     * weight slot, so it reaches the default 5, which matches width 5.
     */
    public static int getStretchFromName(String name) {
        switch (STYLE_INDEX.indexOf(name)) {
            case 10:
                return 1;
            case 11:
                return 2;
            case 12:
                return 3;
            case 13:
                return 4;
            case 14:
            case 15:
                return 5;
            case 16:
                return 6;
            case 17:
                return 7;
            case 18:
                return 8;
            case 19:
                return 9;
            default:
                return 5;
        }
    }

    /**
     * Each source is tried only when the previous one is missing or gives no ranges. Without a
     * post table the result is an empty array.
     */
    public static UnicodeRange[] getUnicodeRanges(TrueTypeFontProgram font) {
        UnicodeRange[] ranges = null;
        Os2Table os2 = font.getTables().getOs2();
        if (os2 != null) {
            ranges = getRangesFromOs2(os2);
            if (ranges.length != 0) {
                return ranges;
            }
        }

        CmapContext cmap = font.getTables().getCmap();
        if (cmap != null) {
            ranges = getRangesFromCmap(cmap);
            if (ranges.length != 0) {
                return ranges;
            }
        }

        FontTableWriter post = font.getTables().getPost();
        return post != null ? getRangesFromGlyphNames(font, post) : new UnicodeRange[0];
    }

    /**
     * Each bound is truncated toward zero and then narrowed to short, so values outside the short
     * range wrap.
     */
    public static void setHeadBounds(HeadTable head, Brush2 bbox) {
        head.setXMin((short) (int) bbox.getXMin());
        head.setXMax((short) (int) bbox.getXMax());
        head.setYMin((short) (int) bbox.getYMin());
        head.setYMax((short) (int) bbox.getYMax());
    }

    /**
     * Each element of the range-bit array holds four bytes, and flat = bit + 8 * (cur * 4 + i)
     * numbers bits across elements. Scanning stops once flat reaches 127, so only bits 0 to 126
     * are read. A run of set bits is added when a clear bit closes it, expanding every block index
     * in the run. For example, bits 0 and 1 set with bit 2 clear add the ranges of blocks 0 and 1
     * when flat is 2.
     */
    private static UnicodeRange[] getRangesFromOs2(Os2Table os2) {
        List<UnicodeRange> ranges = new ArrayList();
        int firstRange = -1;
        int maxChar = 127;

        scan:
        for (int cur = 0; cur < os2.getUnicodeRangeBits().length; ++cur) {
            for (int i = 0; i < 4; ++i) {
                for (int bit = 0; bit < 8; ++bit) {
                    int flat = bit + 8 * (cur * 4 + i);
                    if (flat + 1 <= maxChar) {
                        if (!MathUtils.isBitSet(os2.getUnicodeRangeBits()[cur], bit + 8 * i)) {
                            if (firstRange != -1) {
                                ranges.addAll(Arrays.asList(rangesBetween(firstRange, flat - 1)));
                                firstRange = -1;
                            }
                        } else if (firstRange == -1) {
                            firstRange = flat;
                        }
                        continue;
                    }
                    break scan;
                }
            }
        }

        return ranges.toArray(new UnicodeRange[0]);
    }

    /**
     * All char codes of the Unicode subtable collapse into one range from the smallest to the
     * largest code. A missing or empty subtable gives an empty array.
     */
    private static UnicodeRange[] getRangesFromCmap(CmapContext cmap) {
        CmapSubtable subtable = cmap.getUnicodeSubtable();
        if (subtable == null) {
            return new UnicodeRange[0];
        } else {
            List<Long> keys = subtable.getCharCodes();
            if (keys.size() == 0) {
                return new UnicodeRange[0];
            } else {
                int minValue = Integer.MAX_VALUE;
                int maxValue = 0;

                for (long key : keys) {
                    if (minValue > key) {
                        minValue = (int) key;
                    }

                    if (maxValue < key) {
                        maxValue = (int) key;
                    }
                }

                return new UnicodeRange[]{new UnicodeRange(minValue, maxValue, (byte) 123)};
            }
        }
    }

    /**
     * Glyph 0 is skipped and names are mapped to code points. A result of 0 counts as no code, so
     * the min/max range is only built when some glyph resolved. Fewer than two glyphs, or a post
     * table without glyph names, gives an empty array.
     */
    private static UnicodeRange[] getRangesFromGlyphNames(TrueTypeFontProgram font, FontTableWriter post) {
        long minValue = 0L;
        long maxValue = 0L;
        if (font.getGlyphCount() >= 2L && !post.hasNoGlyphNames()) {
            for (long glyphId = 1L; glyphId < font.getGlyphCount(); ++glyphId) {
                String glyphName = post.getGlyphName(glyphId);
                long glyphUnicode = V4Header.getInstance().getUnicode(glyphName);
                if (glyphUnicode != 0L) {
                    // zero marks that no code has been found yet
                    if (minValue == 0L || minValue > glyphUnicode) {
                        minValue = glyphUnicode;
                    }

                    if (maxValue < glyphUnicode) {
                        maxValue = glyphUnicode;
                    }
                }
            }

            return minValue != 0 ? new UnicodeRange[]{new UnicodeRange((int) minValue, (int) maxValue, (byte) 123)} :
                    new UnicodeRange[0];
        } else {
            return new UnicodeRange[0];
        }
    }

    /**
     * Characters outside printable ASCII 33..126 always need escaping; inside that span only those
     * listed in BRACKET_CHARS do.
     */
    private static boolean needsEscape(char character) {
        if (character >= 33 && character <= 126) {
            return String.valueOf(FontConstants.BRACKET_CHARS).indexOf(character) != -1;
        } else {
            return true;
        }
    }

    /**
     * Both ends are inclusive, and the block arrays from..to are concatenated in order. For
     * example, (2, 4) joins blocks 2, 3 and 4.
     */
    private static UnicodeRange[] rangesBetween(int from, int to) {
        List<UnicodeRange> ranges = new ArrayList();

        for (int i = from; i < to + 1; ++i) {
            ranges.addAll(Arrays.asList(FontConstants.UNICODE_RANGES[i]));
        }

        return ranges.toArray(new UnicodeRange[0]);
    }

    /**
     * Ranges are sorted by start so each search can resume at the block where the previous match
     * began. For each range, the block holding its start is recorded. When the block holding its
     * end is found, every bit from the start block to the end block is set, with bit n going to
     * word n / 32. A range whose end lies in no block sets no bits.
     */
    public static long[] buildRangeBits(UnicodeRange[] ranges) {
        long[] rangeBits = new long[4];
        ArrayHelper.sort(ranges, getComparator());
        int lastIndex = FontConstants.UNICODE_RANGES.length - 1;
        int lastFound = 0;
        int lastRange = 0;

        for (int i = 0; i < ranges.length; ++i) {
            UnicodeRange range = ranges[i];
            search:
            for (int j = lastFound; j < lastIndex + 1; ++j) {
                UnicodeRange[] blockRange = FontConstants.UNICODE_RANGES[j];

                for (int k = 0; k < blockRange.length; ++k) {
                    if (isInRange(range.start, blockRange[k])) {
                        lastRange = j;
                    }

                    if (isInRange(range.end, blockRange[k])) {
                        for (int n = lastRange; n < j + 1; ++n) {
                            rangeBits[n / 32] = MathUtils.setBit(rangeBits[n / 32], n);
                        }

                        lastFound = lastRange;
                        lastRange = 0;
                        j = lastIndex;
                        break search;
                    }
                }
            }
        }

        return rangeBits;
    }

    /**
     * Lazily creates the shared comparator used by buildRangeBits.
     */
    private static RangeComparator getComparator() {
        if (comparator == null) {
            comparator = new RangeComparator();
        }

        return comparator;
    }

    private static boolean isInRange(int unicode, UnicodeRange range) {
        return unicode >= range.start && unicode <= range.end;
    }

    /**
     * Record types are tried in the order given, and the first non-null record's text is returned.
     * A lookup that throws is skipped like a missing record, and "" is returned when every type
     * fails.
     */
    private static String getFirstName(RecordWriter table, RecordType... types) {
        for (RecordType type : types) {
            try {
                RecordEntry record = table.getRecord(type);
                if (record != null) {
                    return record.getText();
                }
            } catch (Exception e) {
                // an unreadable record is skipped and the next type is tried
            }
        }

        return "";
    }

    /**
     * Orders ranges by start only. Ranges with equal starts compare as 0 whatever their ends, and
     * the raw Comparator casts both arguments to UnicodeRange.
     */
    static class RangeComparator implements Comparator {
        public int compareRanges(UnicodeRange r1, UnicodeRange r2) {
            return r1.start < r2.start ? -1 : (r1.start > r2.start ? 1 : 0);
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareRanges((UnicodeRange) first, (UnicodeRange) second);
        }
    }
}
