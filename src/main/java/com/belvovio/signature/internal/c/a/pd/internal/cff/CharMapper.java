package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap.CmapFormat42;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Class to map character codes from text to glyphs in a font.
 *  
 */
public class CharMapper
{

    /**
     * Set what char code should use what glyph index.
     */
    private final SortedIntList charIndexes = new SortedIntList();

    /**
     * Set what glyph index should use what glyph index in the new font.
     */
    private final SortedIntList glyphIndexes = new SortedIntList();

    /**
     * Font to use for mapping source glyphs to target glyphs.
     */
    private final TrueTypeFont font;
    /**
     * Decides to use a subset of char codes when writing an open type font.
     */
    private boolean useSubset;

    /**
     * Construct a mapper for a specific font.
     * @param font Font to use.
     * @param writing If another or the same font should be written.
     * @param useSubsetFontFlag The subset font flag.
     */
    public CharMapper(TrueTypeFont font, boolean writing, boolean useSubsetFontFlag)
    {
        this.font = font;
        useSubset = useSubsetFontFlag;

        //  create a CMAP mapping for open type fonts or when writing
        if (font.isOpenType() || writing)
        {
            loadCmap();
        }
        else
        {
            // Registers the glyph for 0xFFFF first, so it takes new index 0. The zero-width
            // exclusion never applies to 0xFFFF.
            getGlyphIndex((char)0xFFFF);
        }
    }

    /**
     * Construct a mapper for a specific font.
     * @param font Font to use.
     * @param writing If another or the same font should be written.
     */
    public CharMapper(TrueTypeFont font, boolean writing)
    {
        this(font, writing, false);
    }

    /**
     * Results are cached per character. A fresh mapping returns the glyph's index in the written
     * font, or -1 for excluded zero-width glyphs. For characters filled in by loadCmap, the cached
     * value is the source font's glyph index.
     */
    public int getGlyphIndex(char charCode)
    {
        int result;
        Object entry = charIndexes.get((char)charCode);
        if (entry != null)
        {
            result = TypeConverter.castTo(entry, int.class);
        }
        else
        {
            // Uses the default or space glyph when the character is missing, and throws if neither
            // exists.
            Glyph g = font.getGlyphMap().getGlyphOrDefault((char)charCode);

            // Zero-width glyphs are rejected outside the combining diacritical marks block
            // (0x300–0x36F) and the range 0x900–0x954. A -1 result is not cached, so it is
            // recomputed on each call.
            if (g.getAdvanceWidth() == 0 && (charCode < 0x300 || (charCode > 0x36f && charCode < 0x900)
                || (charCode > 0x954 && charCode != 0xFFFF)))
            {
                return -1;
            }

            entry = glyphIndexes.get(g.getGlyphIndex());

            if (entry != null)
            {
                result = TypeConverter.castTo(entry, int.class);
                charIndexes.add((char)charCode, result);
            }
            else
            {
                // New indexes are handed out densely in first-use order: the first distinct source
                // glyph gets 0, the next gets 1, and so on. Characters sharing a source glyph
                // share the new index.
                result = glyphIndexes.size();
                glyphIndexes.add(g.getGlyphIndex(), result);
                charIndexes.add((char)charCode, result);
            }
        }
        return result;
    }

    /**
     * Writes the font data to a stream.
     * @param output Stream to write to.
     * @param noShorts If all values should be embedded as 32 bit values.
     */
    public void write(Stream output, boolean noShorts)
    {
        write(output, noShorts, false);
    }

    /**
     * Writes the font data to a stream. Open type fonts are copied when a subset is used.
     * @param output Stream to write to.
     * @param noShorts If all values should be embedded as 32 bit values.
     * @param writeFormat0 Insert format 0 table.
     */
    public void write(Stream output, boolean noShorts, boolean writeFormat0)
    {
        SingleEraCalendar ct = new SingleEraCalendar();

        //  copy open type tables
        if (font.isOpenType() && useSubset)
        {
            // OpenType fonts with the subset flag are copied as a whole, and the char maps are not
            // used.
            ct.write(font, output);
        }
        else
        {
            //  write the mapped glyphs
            ct.write(font, charIndexes, glyphIndexes, output, noShorts, writeFormat0);
        }
    }

    /**
     * Exports the glyph paths of one font.
     * 
     * @return Exported paths for each glyph index.
     */
    public IDictionary2<Integer, GlyphPathBuilder> getGlyphPaths()
    {
        // Only glyphs registered in glyphIndexes get a path.
        SingleEraCalendar t = new SingleEraCalendar();
        return t.buildGlyphPaths(font, glyphIndexes, font.getTypoDescender());
    }

    /**
     * @return the charIndexes
     */
    public SortedIntList getCharIndexes()
    {
        return charIndexes;
    }

    public TrueTypeFont getFont()
    {
        return font;
    }

    private void loadCmap()
    {
        // Try to load the segment map
        CmapFormat42 cmp = TypeConverter.tryCast(font.getTables().getCmap(), CmapFormat42.class);
        if (cmp != null)
        {
            int segCount = cmp.getSegCount();
            for (int segment = 0; segment < segCount; segment++)
            {
                // Every code in each segment maps to its source glyph index, and glyphIndexes is
                // left untouched here. The int counter lets an endCode of 0xFFFF end the loop.
                int startCode = cmp.getStartCodes()[segment];
                int endCode = cmp.getEndCodes()[segment];
                for (int code = startCode; code <= endCode; code++)
                {
                    char c = (char)code;
                    // Codes the font lacks receive the fallback glyph's index.
                    Glyph g = font.getGlyphMap().getGlyphOrDefault(c);
                    charIndexes.add(c, g.getGlyphIndex());
                }
            }
        }
        else
        {
            // Try format 2
            CmapFormat2 cmp2 = TypeConverter.tryCast(font.getTables().getCmap(), CmapFormat2.class);
            if (cmp2 != null)
            {
                // Strict bound, because a char cannot exceed 0xFFFF and <= would never stop. As a
                // result, 0xFFFF itself is skipped.
                for (char c = 0; c < 0xffff; c++)
                {
                    int g = cmp2.getGlyphIndex(c);
                    charIndexes.add(c, g);
                }
            }
        }
    }
}
