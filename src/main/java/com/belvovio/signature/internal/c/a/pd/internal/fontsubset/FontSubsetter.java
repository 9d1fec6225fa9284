/*
 * Checks each glyph key collected for a TrueType font against the font's encoding and reports
 * character codes that map to no glyph. When font fixing is enabled and the font allows it, it
 * also rebuilds the font's Unicode cmap subtable. subsetGlyphs drives the pass: needsFallback
 * decides whether a code is missing, and the glyph and code collections it fills are handed to
 * addGlyphMappings. addGlyphMappings writes a fresh format 4 subtable, swaps in the changed font
 * program and then calls flushFontTables so the encoding refreshes. The ordered unicodeRanges
 * pairs decide which cmap subtable counts as the Unicode one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.GlyphNameMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class FontSubsetter implements SubsetStep
{
    protected FontResource font;
    protected Frame fontContext;
    protected int fontIndex;
    protected String baseFontName;
    /**
     * Platform and encoding id pairs for cmap lookups; only entries 0 and 1 are read, and entry 1
     * is consulted only when entry 0 matches no subtable, so a second entry must exist whenever
     * the first matches nothing.
     */
    protected KeyValuePair2<Integer, Integer>[] unicodeRanges;
    public FontSubsetter(FontResource font, Frame fontContext, int fontIndex, String baseFontName, KeyValuePair2<Integer, Integer>[] unicodeRanges)
    {
        this.font = font;
        this.fontContext = fontContext;
        this.fontIndex = fontIndex;
        this.baseFontName = baseFontName;
        this.unicodeRanges = unicodeRanges;
    }

    @Override
    public final void subsetGlyphs()
    {
        // Both collections exist only when font fixing is enabled; every use of them sits after
        // the break taken when fixing is off, or behind the same check, so they stay null
        // otherwise.
        GenericList<Long> glyphCodes = this.fontContext.getResources().isFontFixEnabled() ? new GenericList<Long>() : null;
        IndexedDictionary<Long, GlyphId> glyphs = this.fontContext.getResources().isFontFixEnabled() ? new IndexedDictionary<Long, GlyphId>() : null;
        boolean useDotInsteadSpace = false;
        boolean spaceChecked = false;
        boolean cutFont = false;
        GlyphId spaceGlyph = null;
        SimpleFont simpleFont = TypeConverter.as(this.font.getFontEncoding(), SimpleFont.class);
        // The font program taken from the owner's graphics state supplies the space glyph, the
        // Unicode subtable check and, in needsFallback, the post-table lookup.
        TrueTypeFontProgram ttTitle = TypeConverter.as(this.fontContext.getOwner().getGraphicsState(), TrueTypeFontProgram.class);
        for (int i = 0; i < this.fontContext.getOwner().getGlyphs().length; i++)
        {
            CacheKey glyphKey = this.fontContext.getOwner().getGlyphs()[i];
            GlyphId gid = this.font.getFontEncoding().getGlyph((int) glyphKey.getPrimaryId());
            if (this.needsFallback(gid, glyphKey, simpleFont, ttTitle))
            {
                // The space check runs once, for a null glyph id, and sets spaceChecked; a missing
                // but non-null id only sets useDotInsteadSpace and leaves the check for a later
                // null one, so the final rewrite happens only after some null id has gone through
                // the check.
                if (!spaceChecked)
                {
                    if (gid == null)
                    {
                        // Fixing needs a usable space glyph and a Unicode cmap subtable.
                        spaceGlyph = ttTitle.getGlyphSource().getGlyph(32L);
                        useDotInsteadSpace = !WidthFixer.isMissing(spaceGlyph);
                        if (useDotInsteadSpace)
                        {
                            boolean hasUnicodeCmap = (ttTitle.getTables().getCmap().getSubtables(this.unicodeRanges[0].getKey(), this.unicodeRanges[0].getValue())).length != 0;
                            if (!hasUnicodeCmap)
                            {
                                hasUnicodeCmap = (ttTitle.getTables().getCmap().getSubtables(this.unicodeRanges[1].getKey(), this.unicodeRanges[1].getValue())).length != 0;
                            }

                            useDotInsteadSpace = hasUnicodeCmap;
                        }

                        spaceChecked = true;
                    }
                    else
                    {
                        useDotInsteadSpace = true;
                    }
                }

                // Each missing code gets its own report, carrying whether a fix will be attempted,
                // until the loop stops.
                this.fontContext.getPage().report("Error", this.baseFontName, this.font.getObjectId(), this.fontIndex,
                        StringHelper.format("Some character codes are not mapped to glyphs in TrueType font '{0}'",
                                new Object[] {ResourceFactory.getSharedInstance().getFontName(this.font)}), useDotInsteadSpace);

                // Without fixing, or without a usable space glyph or Unicode subtable, scanning
                // stops here, so later codes are neither reported nor collected.
                if (!this.fontContext.getResources().isFontFixEnabled() || !useDotInsteadSpace)
                {
                    break;
                }

                // On the first code that will be fixed, every earlier key is copied in with the
                // glyph id stored in its tag by the else branch, so the rebuilt subtable keeps
                // codes that already resolved.
                if (!cutFont)
                {
                    for (int j = 0; j < i; j++)
                    {
                        glyphs.addItem(Long.valueOf(this.fontContext.getOwner().getGlyphs()[j].getPrimaryId()), (GlyphId) this.fontContext.getOwner().getGlyphs()[j].getTag());
                    }

                    cutFont = true;
                }

                // Codes with no glyph id at all are later pointed at the space glyph, while a
                // missing but non-null id is kept as it is.
                if (gid == null)
                {
                    glyphCodes.addItem(glyphKey.getPrimaryId());
                }
                else
                {
                    glyphs.addItem(Long.valueOf(glyphKey.getPrimaryId()), gid);
                }
            }
            else
            {
                // The resolved id stays on the key, and the copy above reads it if a later code
                // turns out to be missing.
                glyphKey.setTag(gid);
                // Once collection has started, resolved codes are added too so the new subtable
                // still covers them.
                if (this.fontContext.getResources().isFontFixEnabled() && cutFont && (useDotInsteadSpace || !spaceChecked))
                {
                    glyphs.addItem(Long.valueOf(glyphKey.getPrimaryId()), gid);
                }
            }
        }

        if (this.fontContext.getResources().isFontFixEnabled() && spaceChecked && useDotInsteadSpace)
        {
            // The rewrite works on a font program loaded from the owner's encoding; with no
            // encoding, or an unusable loaded program, the method returns after the reports and
            // leaves the font unchanged.
            CMapTable cmap = this.fontContext.getOwner().getOrCreateEncoding();
            byte preference = this.fontContext.getOwner().getCmapFlag();
            if (cmap == null)
            {
                return;
            }

            TrueTypeFontProgram cmapSourceFont = TypeConverter.as(GlyphMetrics2.loadFontCached(cmap, preference, this.fontContext.getResources().getFontOptions().getFontFolders()), TrueTypeFontProgram.class);
            if (!GlyphMetrics2.isUsable(cmapSourceFont))
            {
                return;
            }
            this.addGlyphMappings(this.font, this.fontContext, cmapSourceFont, glyphs, glyphCodes, spaceGlyph);
        }
    }

    /**
     * A code counts as missing only if its resolved glyph id is missing. For a glyph-name encoding
     * in a font that has a (1, 0) cmap subtable and a post table, the glyph that the post table
     * gives for the code's glyph name must be missing as well.
     */
    protected boolean needsFallback(GlyphId resolvedGid, CacheKey glyphKey, SimpleFont simpleFont, TrueTypeFontProgram ttTitle)
    {
        boolean missing = WidthFixer.isMissing(resolvedGid);
        if (missing && TypeConverter.isInstance(simpleFont.getEncoding(), GlyphNameMapper.class)
                && ttTitle.getTables().getCmap().getSubtables(1, 0).length != 0
                && ttTitle.getTables().getPost() != null)
        {
            missing = WidthFixer.isMissing(new LongObject(ttTitle.getTables().getPost().getGlyphIndex(simpleFont.getEncodingTable().getGlyphName((int) glyphKey.getPrimaryId()))));
        }

        return missing;
    }

    protected final void addGlyphMappings(FontResource font, Frame fontContext, TrueTypeFontProgram ttTitle,
            IndexedDictionary<Long, GlyphId> glyphs, GenericList<Long> glyphCodes, GlyphId spaceGlyph)
    {
        // Picks the subtables matching the first pair, else those matching the second; at least
        // one subtable must match one of them, because element 0 is read directly.
        CmapSubtable[] encodings = ttTitle.getTables().getCmap().getSubtables(this.unicodeRanges[0].getKey(), this.unicodeRanges[0].getValue());

        if (encodings.length == 0)
        {
            encodings = ttTitle.getTables().getCmap().getSubtables(this.unicodeRanges[1].getKey(), this.unicodeRanges[1].getValue());
        }

        CmapSubtable unicodeCMap = encodings[0];
        // Mappings of the old subtable are carried over only for codes not already collected, so
        // collected entries win; each code is narrowed to a 16-bit char before encoding, e.g.
        // 0x1F600 becomes 0xF600.
        for (Object charCode : unicodeCMap.getCharCodes())
        {
            Long keyCode = TypeConverter.cast(charCode, Long.class);
            if (!glyphs.containsKey(keyCode.longValue()))
            {
                char originalCode = (char) keyCode.intValue();
                glyphs.addItem(Long.valueOf(keyCode.longValue()), new LongObject(unicodeCMap.encodeChar(originalCode)));
            }
        }

        // Every code that had no glyph id is mapped to the space glyph found during the space
        // check.
        Iterator iterator = glyphCodes.iterator();
        while (iterator.hasNext())
        {
            glyphs.addItem(Long.valueOf(TypeConverter.cast(iterator.next(), long.class).longValue()), spaceGlyph);
        }

        // Replace the Unicode subtable with a new format 4 subtable holding the collected mappings.
        FontApi.removeSubtable(ttTitle.getTables().getCmap(), unicodeCMap.getPlatformId(), unicodeCMap.getEncodingId());
        // Platform and encoding ids are masked to their unsigned 16-bit values before being passed
        // as ints, and the new subtable is then fetched again by the same ids so it can be filled.
        CmapBuilder.addSubtable(ttTitle.getTables().getCmap(), unicodeCMap.getPlatformId() & 0xffff, unicodeCMap.getEncodingId() & 0xffff, 4);
        CmapSubtable targetCMap = ttTitle.getTables().getCmap().getSubtables(unicodeCMap.getPlatformId(), unicodeCMap.getEncodingId())[0];

        Iterator keyIterator = glyphs.getKeys().iterator();
        while (keyIterator.hasNext())
        {
            long keyCode = TypeConverter.cast(keyIterator.next(), long.class).longValue();
            // Format 4 holds 16-bit codes and glyph ids, so both are masked, e.g. code 0x10041 is
            // written as 0x0041; each collected value must be a LongObject for getValue to be
            // reached.
            CmapBuilder.addMapping(targetCMap, (int) (keyCode & 0xffffL),
                    TypeConverter.as(glyphs.get_Item(Long.valueOf(keyCode)), LongObject.class).getValue() & 0xffffL);
        }

        // The changed program is placed into the font first, and its encoding is refreshed only
        // after that.
        WidthFixer.replaceFontProgram(font, ttTitle, this.fontContext);
        this.flushFontTables(font);
    }

    /**
     * Requires the font's encoding to be a SimpleFont, on which refresh is called once the font
     * program has changed.
     */
    protected final void flushFontTables(FontResource font)
    {
        SimpleFont simpleFont = TypeConverter.as(font.getFontEncoding(), SimpleFont.class);
        simpleFont.refresh();
    }

}
