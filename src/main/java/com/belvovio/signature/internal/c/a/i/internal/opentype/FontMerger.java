/*
 * Combines glyphs from two TrueType fonts into a new font. Each of the three merge methods
 * collects glyphs into a SortedDictionary keyed by character code, source font first and target
 * font second, and passes it to buildMergedFont. buildMergedFont copies the first font through
 * FontCopy, makes sure a cmap subtable exists and appends the glyphs in key order. mergeByCode and
 * mergeByMap first resolve codes present in both inputs by moving the source or the target entry
 * to another unused code of the same glyph, and they change the caller's arrays and maps in place.
 * Conflicts that cannot be resolved raise FontMergeException.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.ported.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.bundled.ported.engine.system.collections.Generic.SortedDictionary;

import java.util.Map;
import java.util.Set;

/**
 * Provides operations to merge two TrueTypeFont objects.
 */
class FontMerger implements FontMergeStrategy {
    /**
     * Platform and encoding used for the cmap subtable when neither input font has one to copy
     * (Windows, Unicode BMP).
     */
    private static final int WINDOWS_PLATFORM_ID = 3;
    private static final int UNICODE_ENCODING_ID = 1;
    private static final String DUPLICATE_CODE_MESSAGE =
            "Character code {0} is duplicated for both fonts";

    private TrueTypeFont sourceFont;
    private TrueTypeFont targetFont;

    /**
     * Initializes a new instance of the {@link FontMerger} class
     * with the specified font to obtain glyphs.
     *
     * @param sourceFont A font used to obtain glyphs.
     */
    public FontMerger(TrueTypeFont sourceFont, TrueTypeFont targetFont) {
        this.sourceFont = sourceFont;
        this.targetFont = targetFont;
    }

    /**
     * Builds a new font from glyphs of sourceFont and targetFont and
     * obtains its name from newName.
     *
     * @param sourceGlyphs A glyph indices of the source font.
     * @param targetGlyphs A glyph indices of the target font.
     * @param newName      A new font name.
     * @return A new font.
     */
    @Override
    public TrueTypeFont mergeByGlyph(GlyphId sourceGlyphs[], GlyphId targetGlyphs[], String newName) {
        // The source cmap is checked first because buildMergedFont reads the cmap of its first
        // font, which here is sourceFont, without a null check.
        if ((sourceFont.getFontProgram2() == null) || (sourceFont.getFontProgram2().getCmap() == null)) {
            throw new FontMergeException(StringFormatter.format("Source font '{0}' has no cmap table",
                    new Object[]{sourceFont.getFullName()}));
        }

        SortedDictionary<Long, ShapeGroup> glyphs = new SortedDictionary<>();

        // Source glyphs are added first, so when a code is already taken it is the later glyph
        // that addGlyphById sends to relocateGlyph for another code.
        for (GlyphId glyphKey : sourceGlyphs) {
            addGlyphById(sourceFont, glyphKey, glyphs);
        }

        for (GlyphId glyphKey : targetGlyphs) {
            addGlyphById(targetFont, glyphKey, glyphs);
        }

        return buildMergedFont(sourceFont, targetFont, glyphs, newName);
    }

    /**
     * Builds a new font from glyphs of sourceFont and targetFont and
     * obtains its name from newName.
     *
     * @param sourceCodes A character codes of the source font.
     * @param targetCodes A character codes of the target font.
     * @param newName     A new font name.
     * @return A new font.
     */
    @Override
    public TrueTypeFont mergeByCode(long sourceCodes[], long targetCodes[], String newName) {
        // For a code in both arrays, the source entry is moved to a free alternative code of the
        // same glyph if one exists; only if not is the target entry moved, and if neither can move
        // the merge fails. Example: 0x41 is in both arrays and the source glyph for 0x41 is also
        // mapped at 0x61, which neither array holds, so the source entry becomes 0x61.
        for (final long code : commonCodes(sourceCodes, targetCodes)) {
            int sourceFontCode = findFreeCode(code, sourceFont, sourceCodes, targetCodes);
            if (sourceFontCode == -1) {
                int targetFontCode = findFreeCode(code, targetFont, sourceCodes, targetCodes);
                if (targetFontCode == -1) {
                    throw new FontMergeException(StringFormatter.format(DUPLICATE_CODE_MESSAGE, new Object[]{code}));
                } else {
                    int index = indexOf(targetCodes, code);
                    if (index == -1) {
                        throw new FontMergeException(StringFormatter.format(DUPLICATE_CODE_MESSAGE, new Object[]{code}));
                    } else {
                        // The target array is overwritten in place, so the caller sees the
                        // reassigned code.
                        targetCodes[index] = TypeHelper.lowBits(targetFontCode, 9);
                    }
                }
            } else {
                int index = indexOf(sourceCodes, code);
                if (index == -1) {
                    throw new FontMergeException(StringFormatter.format(DUPLICATE_CODE_MESSAGE, new Object[]{code}));
                } else {
                    // The source array is overwritten in place, so the caller sees the reassigned
                    // code.
                    sourceCodes[index] = TypeHelper.lowBits(sourceFontCode, 9);
                }
            }
        }

        // addGlyphByCode still rejects any code already in the dictionary, so a duplicate inside
        // one array, or one left unresolved, fails here.
        SortedDictionary<Long, ShapeGroup> glyphs = new SortedDictionary<>();

        for (long codeKey : sourceCodes) {
            addGlyphByCode(sourceFont, codeKey, glyphs);
        }

        for (long codeKey : targetCodes) {
            addGlyphByCode(targetFont, codeKey, glyphs);
        }

        return buildMergedFont(sourceFont, targetFont, glyphs, newName);
    }

    /**
     * Builds a new font from glyphs of sourceFont and targetFont using a dictionaries
     * of character codes and glyph ids and obtains its name from newName.
     *
     * @param sourceMap A sourseCharacter codes and glyph Ids of the source font.
     * @param targetMap A sourseCharacter codes and glyph Ids of the target font.
     * @param newName   A new font name.
     * @return A new font.
     */
    @Override
    public TrueTypeFont mergeByMap(Map<Long, GlyphId> sourceMap, Map<Long, GlyphId> targetMap, String newName) {
        // The loop runs over a snapshot array from commonKeys, so removing and re-adding map
        // entries inside it does not disturb the iteration.
        for (final long mapKey : commonKeys(sourceMap, targetMap)) {
            int sourceFontCode = findFreeCodeInSets(sourceMap.get(mapKey), sourceFont, sourceMap.keySet(),
                    targetMap.keySet());
            if (sourceFontCode == -1) {
                int targetFontCode = findFreeCodeInSets(targetMap.get(mapKey), targetFont, sourceMap.keySet(),
                        targetMap.keySet());
                if (targetFontCode == -1) {
                    throw new FontMergeException(StringFormatter.format(DUPLICATE_CODE_MESSAGE,
                            new Object[]{TypeHelper.codeText(mapKey)}));
                } else {
                    GlyphId tvalue = targetMap.get(mapKey);
                    // Re-keying is done by remove then put, because the glyph keeps its identity
                    // and only its character code changes.
                    targetMap.remove(mapKey);
                    targetMap.put(TypeHelper.lowBits(targetFontCode, 9), tvalue);
                }
            } else {
                GlyphId svalue = sourceMap.get(mapKey);
                sourceMap.remove(mapKey);
                sourceMap.put(TypeHelper.lowBits(sourceFontCode, 9), svalue);
            }
        }

        SortedDictionary<Long, ShapeGroup> glyphs = new SortedDictionary<>();

        // Keys are unique within each map and the loop above moved every shared key, so the map
        // entries go straight in without the duplicate check of addGlyphByCode.
        for (long sourceKey : sourceMap.keySet()) {
            addGlyphWithCode(sourceFont, sourceMap.get(sourceKey), sourceKey, glyphs);
        }

        for (long codeKey : targetMap.keySet()) {
            addGlyphWithCode(targetFont, targetMap.get(codeKey), codeKey, glyphs);
        }

        return buildMergedFont(sourceFont, targetFont, glyphs, newName);
    }

    /**
     * The code comes from the font's own glyph entry; if another glyph already holds it, a
     * different code mapped to the same glyph is looked for instead.
     */
    private void addGlyphById(TrueTypeFont font, GlyphId glyphKey, SortedDictionary<Long, ShapeGroup> glyphs) {
        long code = font.getGlyphs().getEntry(glyphKey);
        if (!glyphs.containsKey(code)) {
            addGlyphWithCode(font, glyphKey, code, glyphs);
        } else {
            relocateGlyph(font, code, glyphKey, glyphs);
        }
    }

    /**
     * Unlike the other adders, this one fails on an existing code and finds the glyph by looking
     * the code up in the font.
     */
    private void addGlyphByCode(TrueTypeFont font, long codeKey, SortedDictionary<Long, ShapeGroup> glyphs) {
        if (glyphs.containsKey(codeKey)) {
            throw new FontMergeException(StringFormatter.format(DUPLICATE_CODE_MESSAGE,
                    new Object[]{TypeHelper.codeText(codeKey)}));
        }
        GlyphId glyphKey = font.getGlyphs().getGlyphForCode(codeKey);
        ShapeGroup glyph = font.getGlyph(glyphKey);
        if (glyph == null) {
            throw new FontMergeException(StringFormatter
                    .format("Can't access glyph with Id = {0}", new Object[]{glyphKey}));
        }
        glyphs.addItem(codeKey, glyph);
    }

    /**
     * Adds the glyph under the given code with no duplicate check; callers check the dictionary
     * themselves where a clash is possible.
     */
    private void addGlyphWithCode(TrueTypeFont font, GlyphId glyphKey, long codeKey,
                                  SortedDictionary<Long, ShapeGroup> glyphs) {
        ShapeGroup glyph = font.getGlyph(glyphKey);
        if (glyph == null) {
            throw new FontMergeException(StringFormatter
                    .format("Can't access glyph with Id = {0}", new Object[]{glyphKey}));
        }
        glyphs.addItem(codeKey, glyph);
    }

    /**
     * Collects every cmap code that maps to the glyph, drops the clashing one and uses the first
     * code still unused. Example: a glyph mapped by 0x41 and 0x61 with 0x41 taken is added under
     * 0x61 if that is free; a glyph mapped only by 0x41 leaves an empty list and fails with the
     * first exception.
     */
    private void relocateGlyph(TrueTypeFont font, long code, GlyphId glyphKey,
                               SortedDictionary<Long, ShapeGroup> glyphs) {
        List<Long> codes = findCodesForGlyph(font, glyphKey);

        int index = codes.indexOf(code);
        if (index != -1) {
            codes.removeAt(index);
        }

        if (codes.size() == 0) {
            throw new FontMergeException(StringFormatter
                    .format("Can't add glyph with Id = {0} to destination font." +
                                    "Character code for this glyph = {1} conflicts with " +
                                    "character code for another glyph",
                            new Object[]{glyphKey, TypeHelper.codeText(code)}));
        }
        for (long codeKey : codes) {
            if (!glyphs.containsKey(codeKey)) {
                addGlyphWithCode(font, glyphKey, codeKey, glyphs);
                return;
            }
        }
        throw new FontMergeException(StringFormatter
                .format("Can't add glyph with Id = {0} to destination font." +
                                "There are no appropriate character codes for this glyph",
                        new Object[]{glyphKey}));
    }

    /**
     * Returns an empty list when the key is not a LongValue or the font has no cmap, which callers
     * treat as no alternative code.
     */
    private List<Long> findCodesForGlyph(TrueTypeFont font, GlyphId glyphKey) {
        List<Long> codes = new List<>();

        if (!TypeHelper.isInstanceOf(glyphKey, LongValue.class)) {
            return codes;
        }

        if ((font.getFontProgram2() == null) || (font.getFontProgram2().getCmap() == null)) {
            return codes;
        }

        CmapTable2 cmap = font.getFontProgram2().getCmap();
        // The subtable returned by getTag is used on its own when present; otherwise every
        // subtable of every encoding record is scanned.
        CmapSubtable2 unicodeSubtable = cmap.getTag();
        if (unicodeSubtable != null) {
            collectCodes(TypeHelper.castTo(glyphKey, LongValue.class), unicodeSubtable, codes);
        } else {
            for (CmapTable2.EncodingRecord record : cmap.getEncodingRecords()) {
                CmapSubtable2[] subtables = cmap.getSubtables(record.getPlatformId(), record.getEncodingId());
                if (subtables.length != 0) {
                    for (CmapSubtable2 subtable : subtables) {
                        collectCodes(TypeHelper.castTo(glyphKey, LongValue.class), subtable, codes);
                    }
                }
            }
        }

        return codes;
    }

    /**
     * Compares the glyph key with each code's mapped index through TypeHelper.lowBits, and skips
     * codes already listed so that scanning several subtables adds each code once.
     */
    private void collectCodes(LongValue glyphKey, CmapSubtable2 subtable, List<Long> codes) {
        for (long code : subtable.getCodes()) {
            long highKey = (glyphKey.getValue());
            long key = subtable.getGlyphIndex(code);
            if ((TypeHelper.lowBits(highKey, 10) == TypeHelper.lowBits(key, 10))
                    && !codes.containsItem(code)) {
                codes.addItem(code);
            }
        }
    }

    private void ensureDefaultCmap(TrueTypeFont font) {
        ensureCmapSubtable(font, WINDOWS_PLATFORM_ID, UNICODE_ENCODING_ID);
    }

    private void ensureCmapSubtable(TrueTypeFont font, int platformId, int encodingId) {
        // Adds a subtable for the platform and encoding pair only when the cmap has none, so
        // repeated calls never add a second one.
        CmapSubtable2[] subtables = font.getFontProgram2().getCmap().getSubtables(platformId, encodingId);
        if (subtables.length == 0) {
            font.getFontProgram2().getCmap().addSubtable(
                    TypeHelper.narrow(platformId, 8),
                    TypeHelper.narrow(encodingId, 8), 4);
        }
    }

    /**
     * Takes the platform and encoding from font1's preferred subtable, else from font2's, else the
     * Windows Unicode pair, and ensures the new font has that subtable; buildMergedFont calls it
     * for that effect and ignores the return value.
     */
    private CmapSubtable2 selectCmapSubtable(TrueTypeFont font1, TrueTypeFont font2, TrueTypeFont font) {
        CmapSubtable2 generalCmap = font1.getFontProgram2().getCmap().getTag();
        if (generalCmap != null) {
            ensureCmapSubtable(font, generalCmap.getPlatformId(), generalCmap.getEncodingId());
        } else {
            if ((font2.getFontProgram2() != null) && (font2.getFontProgram2().getCmap() != null)) {
                generalCmap = font2.getFontProgram2().getCmap().getTag();
                if (generalCmap != null) {
                    ensureCmapSubtable(font, generalCmap.getPlatformId(), generalCmap.getEncodingId());
                } else {
                    ensureDefaultCmap(font);
                }
            } else {
                ensureDefaultCmap(font);
            }
        }
        CmapSubtable2 subtable;
        if (generalCmap != null) {
            // The subtable was ensured just above, so index 0 of the lookup is expected to exist.
            subtable = font.getFontProgram2().getCmap()
                    .getSubtables(generalCmap.getPlatformId(), generalCmap.getEncodingId())[0];
        } else {
            subtable = font.getFontProgram2().getCmap()
                    .getSubtables(WINDOWS_PLATFORM_ID, UNICODE_ENCODING_ID)[0];
        }
        return subtable;
    }

    private TrueTypeFont buildMergedFont(TrueTypeFont font1, TrueTypeFont font2,
                                         SortedDictionary<Long, ShapeGroup> glyphs, String newName) {
        // The new font gets font1's tables and the new names; font2 only matters for choosing the
        // cmap subtable.
        FontCopy copy = new FontCopy(font1, newName);
        TrueTypeFont font = copy.getFont();

        selectCmapSubtable(font1, font2, font);

        // Keys come out in the dictionary's sorted order, so glyph indices in the new font are
        // assigned in that code order and each code is mapped to the index just returned.
        for (final long code : glyphs.getKeys()) {
            int glyphIndex = font.addGlyph(glyphs.get_Item(code));
            font.getGlyphs().putEntry(TypeHelper.lowBits(glyphIndex, 8), code);
        }

        return font;
    }

    /**
     * Finds another code for the glyph that currently has code in this font, one absent from both
     * arrays; code itself is in both arrays and so is never returned. Returns -1 when the glyph is
     * a default fill, has no cmap codes, or all its codes are in use.
     */
    private int findFreeCode(long code, TrueTypeFont font, long[] sourceCodes, long[] targetCodes) {
        GlyphId glyphKey = font.getGlyphs().getGlyphForCode(code);

        if (PrimitiveHelper.isDefaultFill(glyphKey)) {
            return -1;
        }

        List<Long> codes = findCodesForGlyph(font, glyphKey);
        if (codes.size() == 0) {
            return -1;
        }

        for (long item : codes) {
            int index1 = indexOf(sourceCodes, item);
            int index2 = indexOf(targetCodes, item);

            if (index1 == -1 && index2 == -1) {
                return TypeHelper.narrow(item, 10);
            }
        }

        return -1;
    }

    /**
     * Same search as findFreeCode, but the glyph is given directly and membership is tested
     * against the two maps' key sets.
     */
    private int findFreeCodeInSets(GlyphId glyphKey, TrueTypeFont font,
                                   Set<Long> sourceCodes, Set<Long> targetCodes) {
        if (PrimitiveHelper.isDefaultFill(glyphKey)) {
            return -1;
        }

        List<Long> codes = findCodesForGlyph(font, glyphKey);
        if (codes.size() == 0) {
            return -1;
        }

        for (long item : codes) {
            int index1 = 0, index2 = 0;
            if (sourceCodes.contains(item)) {
                index1 = 1;
            }
            if (targetCodes.contains(item)) {
                index2 = 1;
            }
            if (index1 == 0 && index2 == 0) {
                return TypeHelper.narrow(item, 10);
            }
        }

        return -1;
    }

    /**
     * Keeps the order of codes1; a code repeated in codes1 and present in codes2 is listed once
     * per repetition.
     */
    private Long[] commonCodes(long[] codes1, long[] codes2) {
        List<Long> codes = new List<>();
        for (long item : codes1) {
            int index1 = indexOf(codes2, item);
            if (index1 != -1) {
                codes.addItem(item);
            }
        }
        return codes.toArray(new Long[0]);
    }

    /**
     * Returns a copy of the shared keys so callers can edit both maps while looping over them.
     */
    private Long[] commonKeys(Map<Long, GlyphId> codes1, Map<Long, GlyphId> codes2) {
        List<Long> codes = new List<>();
        for (long item : codes1.keySet()) {
            if (codes2.containsKey(item)) {
                codes.addItem(item);
            }
        }
        return codes.toArray(new Long[0]);
    }

    // Position of value in values, or -1 when it is absent.
    private static int indexOf(long[] values, long value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The merged font is a new subset font created for the Windows platform; FontWrapper copies
     * the wrapped font's data into it through copyTo.
     */
    private static class FontCopy extends FontWrapper {
        private static final String VERSION_STRING = "1.0";
        private static final String UNIQUE_ID_FORMAT = "{0} {1}:Version {2}";

        /**
         * Field initializers run after super(font) returns, so mergedFont does not yet exist while
         * the FontWrapper constructor runs.
         */
        private TrueTypeFont mergedFont =
                (TrueTypeFont) FontBase.createSubset(FontFormat.TTF,
                        WINDOWS_PLATFORM_ID, new ParseOptions(true));

        public FontCopy(TrueTypeFont font, String newName) {
            super(font);
            // The maximum depth is raised to at least 255 on the empty font before the source data
            // is copied into it.
            if (TypeHelper.toInt(mergedFont.getFontProgram2()
                    .getMaxp().getMaxDepth(), 8) < 255) {
                mergedFont.getFontProgram2().getMaxp().setMaxDepth(255);
            }
            copyTo(mergedFont);
            setNames(newName);
        }

        public TrueTypeFont getFont() {
            return mergedFont;
        }

        /**
         * Family, full and PostScript names all become newName. The unique id combines name,
         * subfamily and version; for newName "Merged" with no subfamily it is "Merged
         * Regular:Version 1.0".
         */
        private void setNames(String newName) {
            mergedFont.getFontProgram2().getName().setName(NameId.FontFamily, newName);
            mergedFont.getFontProgram2().getName().setName(NameId.FullName, newName);
            mergedFont.getFontProgram2().getName().setName(NameId.PostScriptName,newName);

            String subfamily = mergedFont.getFontProgram2().getName().getNameValue(NameId.FontSubfamily);
            if (StringFormatter.isNullOrEmpty(subfamily)) {
                subfamily = "Regular";
            }
            mergedFont.getFontProgram2().getName().setName(NameId.UniqueFontId,
                    StringFormatter.format(UNIQUE_ID_FORMAT, new Object[]{newName, subfamily, VERSION_STRING}));
            mergedFont.getFontProgram2().getName().setName(NameId.Version, VERSION_STRING);
        }
    }
}
