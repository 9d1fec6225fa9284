/*
 * Prepares the glyph set for writing a TrueType font, either every glyph or only those needed for
 * a given set of character codes. The constructor selects a cmap entry and then installs four
 * strategy objects, for keys, glyph lookup, id mapping and count, so callers use the same methods
 * in both modes. In subset mode it collects the requested glyphs plus every component of composite
 * glyphs, renumbers them densely with glyph 0 kept at 0, and rewrites component references and the
 * code-to-glyph map to the new ids.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.lib.core.system.collections.Generic.SortedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class GlyphSubsetter {
    TrueTypeFont font;
    FontBase glyphSource;
    SortedList<Long, ShapeGroup> subsetGlyphs;
    SortedList<Long, Long> newGlyphIds;
    boolean compact;
    int firstCount;
    int secondCount;
    CmapSubtable2 glyphTable;
    private KeySource keySource;
    private GlyphLookup glyphLookup;
    private GlyphIdMapper idMapper;
    private CountSource countSource;

    GlyphSubsetter(TrueTypeFont trueTypeFont) {
        this(trueTypeFont, null);
    }

    GlyphSubsetter(TrueTypeFont trueTypeFont, Collection<Integer> glyphCodes) {
        font = trueTypeFont;
        // Outlines come from the font itself for TrueType outlines and from its CFF font
        // otherwise.
        glyphSource = font.getOutlineType() == FontFormat2.TrueType ? font : font.getCffFont();

        CmapTable2 glyphTables = font.getFontProgram2().getCmapTable();
        // Single-element arrays act as out parameters so selectCmapEntry can set compact,
        // firstCount and secondCount; they start from the field defaults false, 0 and 0.
        boolean[] refCompact = new boolean[1];
        refCompact[0] = compact;
        int[] refFirstCount = new int[1];
        refFirstCount[0] = firstCount;
        int[] refSecondCount = new int[1];
        refSecondCount[0] = secondCount;
        glyphTable = FontHelper2.selectCmapEntry(glyphTables, refCompact, refFirstCount, refSecondCount);
        compact = refCompact[0];
        firstCount = refFirstCount[0];
        secondCount = refSecondCount[0];

        // A null and an empty code collection both select the full-font mode.
        if (glyphCodes != null && glyphCodes.size() != 0) {
            keySource = new OriginalKeySource();
            glyphLookup = new SubsetGlyphLookup();
            idMapper = new OriginalIdMapper();
            countSource = new SubsetCountSource();
            newGlyphIds = new SortedList();
            subsetGlyphs = new SortedList();
            // Both maps must exist before buildSubset runs, because it writes into them.
            buildSubset(filterCodes(glyphTable.getCodes(), glyphCodes));
        } else {
            keySource = new KeySource() {
                @Override
                public List<Long> getKeys() {
                    // Full mode returns every code of the selected cmap entry.
                    return glyphTable.getCodes();
                }
            };

            glyphLookup = new GlyphLookup() {
                @Override
                public ShapeGroup getGlyph(GlyphId glyphId) {
                    return glyphSource.getGlyph(glyphId);
                }
            };

            idMapper = new GlyphIdMapper() {
                @Override
                public long mapGlyphId(long code) {
                    return glyphTable.getGlyphId(code);
                }
            };

            countSource = new CountSource() {
                @Override
                public int getCount() {
                    // The full-font count is the TrueType font's table glyph count.
                    return getFontGlyphCount();
                }
            };
        }
    }

    public int getCount() {
        return countSource.getCount();
    }

    public boolean isCompact() {
        return compact;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public List<Long> getKeys() {
        return keySource.getKeys();
    }

    public ShapeGroup getGlyph(GlyphId id) {
        return glyphLookup.getGlyph(id);
    }

    public long mapGlyphId(long origId) {
        return idMapper.mapGlyphId(origId);
    }

    private void buildSubset(List<Long> glyphCodes) {
        final SortedList<Long, Long> sortedGlyphCodes = new SortedList<Long, Long>();
        final SortedList<Long, ShapeGroup> usedGlyphs = new SortedList<Long, ShapeGroup>();

        for (long unicode : glyphCodes) {
            collectGlyph(glyphTable.getGlyphId(unicode), usedGlyphs);
        }

        // glyph 0 is always kept in the first slot
        subsetGlyphs.set_Item(0L, font.getGlyphByIndex(0L));
        sortedGlyphCodes.set_Item(0L, 0L);

        long subsetGlyphId = 1L;
        // Old ids get new ids 1, 2, 3 in usedGlyphs key order: if code 65 maps to old 36 and code
        // 66 to old 37, a composite using 3, keys 3, 36, 37 become 1, 2, 3, and newGlyphIds later
        // maps 65 to 2 and 66 to 3.
        for (long key : usedGlyphs.getKeys()) {
            if (key == 0) {
                continue;
            }
            subsetGlyphs.set_Item(subsetGlyphId, usedGlyphs.get_Item(key));
            if (subsetGlyphs.get_Item(subsetGlyphId).getStyle() != ShapeGroup.StyleInfo.DEFAULT) {
                // A glyph with its own style gets its new id written into that style as paint.
                subsetGlyphs.get_Item(subsetGlyphId).getStyle().setPaint(new LongValue(subsetGlyphId));
            }
            sortedGlyphCodes.set_Item(key, subsetGlyphId);
            subsetGlyphId++;
        }

        // Components are rewritten only after every old id has a new one, because a composite can
        // refer to a glyph numbered after it.
        for (ShapeGroup glyph : subsetGlyphs.getValues()) {
            GlyphPath compositeGlyph;
            if ((compositeGlyph = TypeHelper.tryCast(glyph, GlyphPath.class)) != null) {
                remapComponents(compositeGlyph, sortedGlyphCodes);
            }
        }

        for (Long unicode : glyphCodes) {
            long id = glyphTable.getGlyphId(unicode);
            newGlyphIds.set_Item(unicode, sortedGlyphCodes.get_Item(id));
        }
    }

    private List<Long> filterCodes(List<Long> glyphCodes, Collection<Integer> codes) {
        List<Long> filtered = new ArrayList<Long>();
        // Above 500 requested codes, a keyed copy of the cmap codes replaces repeated linear
        // contains calls; both branches keep the request order and any duplicates.
        if (codes.size() > 500) {
            SortedList<Long, Long> hash = new SortedList<Long, Long>();
            for (long code : glyphCodes) {
                hash.set_Item(code, code);
            }
            for (int code : codes) {
                if (hash.containsKey((long) code)) {
                    filtered.add((long) code);
                }
            }
        } else {
            for (int code : codes) {
                if (glyphCodes.contains((long) code)) {
                    filtered.add((long) code);
                }
            }
        }

        return filtered;
    }

    private void collectGlyph(long glyphId, final SortedList<Long, ShapeGroup> glyphs) {
        // Ids already collected are skipped, so shared components are decoded once and repeated
        // references end the recursion.
        if (!glyphs.containsKey(glyphId)) {
            ShapeGroup glyph = glyphSource.getGlyph(new LongValue(glyphId));
            glyphs.set_Item(glyphId, glyph);

            GlyphPath compositeGlyph;
            if ((compositeGlyph = TypeHelper.tryCast(glyph, GlyphPath.class)) != null) {
                for (GlyphRun run : compositeGlyph.getGlyphRuns()) {
                    // A component's old glyph id is stored as a LongValue in its style paint.
                    long component = ((LongValue) run.getOwner().getStyle().getPaint()).getValue();
                    collectGlyph(component, glyphs);
                }
            }
        }
    }

    private void remapComponents(GlyphPath compositeGlyph, SortedList<Long, Long> glyphsMap) {
        for (GlyphRun run : compositeGlyph.getGlyphRuns()) {
            ShapeGroup component = run.getOwner();
            long oldId = ((LongValue) component.getStyle().getPaint()).getValue();
            long newId = glyphsMap.get_Item(oldId);

            component.getStyle().setPaint(new LongValue(newId));

            if (component instanceof GlyphPath) {
                remapComponents((GlyphPath) component, glyphsMap);
            }
        }
    }

    private int getFontGlyphCount() {
        return font.getTableGlyphCount();
    }

    interface KeySource {
        List<Long> getKeys();
    }

    interface GlyphLookup {
        ShapeGroup getGlyph(GlyphId id);
    }

    interface GlyphIdMapper {
        long mapGlyphId(long code);
    }

    interface CountSource {
        int getCount();
    }

    class OriginalKeySource implements KeySource {
        @Override
        public List<Long> getKeys() {
            List<Long> r = new ArrayList<Long>();
            for (long key : newGlyphIds.getKeys()) {
                r.add(key);
            }
            return r;
        }
    }

    class SubsetGlyphLookup implements GlyphLookup {

        @Override
        public ShapeGroup getGlyph(GlyphId id) {
            long key = ((LongValue) id).getValue();
            return subsetGlyphs.containsKey(key) ? subsetGlyphs.get_Item(key) : null;
        }
    }

    class OriginalIdMapper implements GlyphIdMapper {

        @Override
        public long mapGlyphId(long code) {
            // Codes outside the subset map to new glyph 0.
            return newGlyphIds.containsKey(code) ? newGlyphIds.get_Item(code) : 0;
        }
    }

    class SubsetCountSource implements CountSource {

        @Override
        public int getCount() {
            // Glyph 0 is counted too, so a subset with two glyphs besides glyph 0 reports 3.
            return subsetGlyphs != null ? subsetGlyphs.size() : 0;
        }
    }

}
