/*
 * Assigns compact output indices to the characters of a font and gathers the glyphs those indices
 * refer to. glyphIndex either returns a cached index for a character or allocates the next free
 * one. It records the font glyph id in glyphToIndex and queues that id in pendingGlyphs.
 * getGlyphSet then passes the queue to a GlyphLoader, which fills the shared glyphSet, and empties
 * the queue. For CFF fonts, or when lazyLoad is set, the constructor first fills charToGlyph from
 * the font's best cmap subtable, so those characters return that table's glyph ids instead of
 * allocated indices.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapFormat2;
import com.belvovio.signature.internal.components.engine.core.system.cmap.CmapFormat4;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.datautil.SortedIntObjectList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class CharMapper {
    private final FontFace font;
    private final GlyphLoader glyphLoader;
    /**
     * Maps a character to the index returned for it. It is filled lazily by glyphIndex, or up
     * front by initMappings.
     */
    private final SortedIntObjectList charToGlyph = new SortedIntObjectList();
    /**
     * Maps a font glyph id to its output index. Its size is also the next index to hand out, so
     * indices run 0, 1, 2, … with no gaps.
     */
    private final SortedIntObjectList glyphToIndex = new SortedIntObjectList();
    /**
     * Glyph ids that have an index but have not yet been loaded into glyphSet. getGlyphSet empties
     * it.
     */
    private final SortedIntObjectList pendingGlyphs = new SortedIntObjectList();
    private final FontIndex glyphSet = new FontIndex();
    /**
     * Last glyph id tried while searching for unused ids for characters that resolve to the
     * default glyph. It only grows.
     */
    private int nextGlyphId = 0;
    private boolean strictMode;

    public CharMapper(final FontFace font, boolean lazyLoad, boolean strictMode) {
        this.font = font;
        this.strictMode = strictMode;
        this.glyphLoader = new GlyphLoader(font.getSource());

        // Without preloading, U+FFFF is looked up first, so the glyph it resolves to takes index 0
        // before any real character. If that glyph has no contours, glyphIndex returns -1 and
        // nothing is allocated.
        if (font.isCff() || lazyLoad)
            initMappings();
        else
            this.glyphIndex((char) 65535);
    }

    public CharMapper(final FontFace font, boolean lazyLoad) {
        this(font, lazyLoad, false);
    }

    /**
     * A cached character returns its stored index without touching the cmap. Otherwise the glyph
     * comes from the cmap's getGlyph, which substitutes a fallback glyph when the code has none.
     * Example: a space whose glyph has no contours returns -1, while U+0301 with an empty glyph
     * still receives an index.
     */
    public final int glyphIndex(char ch) {
        int index;
        Object charIndex = charToGlyph.get(ch);

        if (charIndex != null) {
            index = TypeUtils.convert(charIndex, Integer.TYPE);
        } else {
            GlyphEntry glyph = font.getCmap().getGlyph(ch);

            // glyphs without contours are kept only for U+0300..U+036F and U+0900..U+0954
            if (glyph.getContourCount() == 0
                    && (ch < 768 || (ch > 879 && ch < 2304) || ch > 2388))
                return -1;

            Object nextIndex = glyphToIndex.get(glyph.getGlyphIndex());

            if (nextIndex != null) {
                // A second character that resolves to the default glyph does not share its index.
                // nextGlyphId is advanced until findGlyphByIndex yields the default glyph, which
                // it also returns for ids with no entry. That gives the character its own glyph id
                // and slot. The bound of 65535 stops the search.
                if ((glyph == font.getCmap().getDefaultGlyph()) && nextGlyphId < 65535) {
                    index = glyphToIndex.size();

                    do {
                        nextGlyphId++;
                    } while (font.getCmap().findGlyphByIndex(nextGlyphId) != font.getCmap().getDefaultGlyph());

                    glyphToIndex.add(nextGlyphId, index);
                    pendingGlyphs.add(nextGlyphId, index);
                    charToGlyph.add(ch, index);
                } else {
                    index = TypeUtils.convert(nextIndex, Integer.TYPE);
                    charToGlyph.add(ch, index);
                }
            } else {
                index = glyphToIndex.size();
                glyphToIndex.add(glyph.getGlyphIndex(), index);
                pendingGlyphs.add(glyph.getGlyphIndex(), index);
                charToGlyph.add(ch, index);
            }
        }

        return index;
    }

    /**
     * The loader is called only when glyphs are queued. Its fourth argument is the last index that
     * was already loaded. Example: 5 indices with 2 pending gives 5 - 2 - 1 = 2. Clearing the
     * queue afterwards means later calls load only newly added glyphs into the same glyphSet.
     */
    public final FontIndex getGlyphSet() {
        if (pendingGlyphs.size() != 0) {
            glyphLoader.loadGlyphs(
                    font, pendingGlyphs, font.getUnitsPerEm(),
                    glyphToIndex.size() - pendingGlyphs.size() - 1, glyphSet);
            pendingGlyphs.clear();
        }
        return glyphSet;
    }

    /**
     * Only format 4 and format 2 subtables fill the map. Any other subtable leaves charToGlyph
     * empty, so glyphIndex falls back to allocating indices.
     */
    private void initMappings() {
        CmapFormat4 cmap4 = TypeUtils.cast(font.getTableDirectory().getBestSubtable(), CmapFormat4.class);

        if (cmap4 != null) {
            final int segmentCount = cmap4.getSegmentCount();
            for (int i = 0; i < segmentCount; i++) {
                final int startCode = cmap4.getStartCodes()[i];
                final int endCode = cmap4.getEndCodes()[i];

                // The loop variable is an int so that an end code of 0xFFFF ends the loop instead
                // of wrapping around. Each range in a segment is inclusive.
                for (int glyph = startCode; glyph <= endCode; glyph++) {
                    char ch = (char) glyph;
                    GlyphEntry g = font.getCmap().getGlyph(ch);
                    charToGlyph.add(ch, g.getGlyphIndex());
                }
            }
        } else {
            CmapFormat2 cmap2 = TypeUtils.cast(font.getTableDirectory().getBestSubtable(), CmapFormat2.class);
            if (cmap2 != null) {
                // Codes 0 through 65534 are mapped. 65535 is excluded by the strict bound.
                for (char ch = 0; ch < 65535; ch++) {
                    int glyph = cmap2.getGlyphId(ch);
                    charToGlyph.add(ch, glyph);
                }
            }
        }
    }
}
