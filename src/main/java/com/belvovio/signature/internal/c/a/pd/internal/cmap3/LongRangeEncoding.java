/*
 * Reads a cmap subtable that maps a contiguous run of 32-bit character codes to glyph indices. The
 * run starts at firstChar and holds charCount entries. The class answers per-char lookups and
 * builds a GlyphMap from them. readFrom must run before getGlyph or buildCharMap, because it
 * allocates the table they index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocation;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocationTable;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFontProgram;

public class LongRangeEncoding extends BaseEncoding
{
    private int[] table;
    private long firstChar; // uint32
    private long charCount; // uint32

    public LongRangeEncoding(int type, int subtype, FontProgram2 fontProgram)
    {
        super(type, subtype, fontProgram);
    }

    @Override
    public void readFrom(BinaryReader reader)
    {
        reader.readLong(); // unused
        reader.readLong(); // unused
        // These are read as longs and treated as unsigned 32-bit values by masking with 0xFFFFFFFF
        // wherever they are used.
        firstChar = reader.readLong(); // uint32
        charCount = reader.readLong(); // uint32

        // Only the first 0x10000 entries can be reached by a char; the rest are read and skipped.
        long count = charCount & 0xFFFFFFFFl;
        table = new int[(int) Math.min(count, 0x10000l)];
        // Every declared entry is consumed so the reader ends after the subtable. For example, a
        // count of 0x10005 gives a 0x10000-entry table, and the last 5 values are read and
        // dropped.
        for (long i = 0; i < count; i++)
        {
            int value = reader.readInt32();
            if (i < table.length)
                table[(int) i] = value;
        }

        super.readFrom(reader);
    }

    @Override
    public int getGlyph(char c)
    {
        // For example, with firstChar 0x20 and charCount 3, chars 0x20 to 0x22 read table[0] to
        // table[2] and 0x23 returns 0. Results are cut to their low 16 bits.
        if ((c >= (firstChar & 0xFFFFFFFFl)) && (c < (firstChar & 0xFFFFFFFFl) + (charCount & 0xFFFFFFFFl)))
            return (int) (table[c - (int) (firstChar & 0xFFFFFFFFl)] & 0xFFFF);
        else
            return 0;
    }

    @Override
    public GlyphMap buildCharMap(GlyphLocationTable loca)
    {
        // The map is sized by the source's glyph count. The source must be a TrueTypeFontProgram,
        // or the cast throws ClassCastException.
        GlyphMap map = new GlyphMap(((TrueTypeFontProgram) getSource()).getGlyphCount());
        // Codes above 0xFFFF are not visited. The last char visited is one past the range and
        // gives glyph 0.
        for (long c = firstChar & 0xFFFFFFFFl; c <= (firstChar & 0xFFFFFFFFl) + (charCount & 0xFFFFFFFFl) && c <= 0xFFFF; c++)
        {
            final char i = (char) c;
            final int glyphIndex = getGlyph(i);
            if (glyphIndex == 0) continue;

            // The location is copied, and its offset is cut to 16 bits when passed into the Glyph
            // together with its flags.
            final GlyphLocation location = loca.getLocation(glyphIndex).copy();
            final Glyph glyph = new Glyph(i, glyphIndex, location.offset & 0xFFFF, location.flags);
            map.addGlyph(glyph);

            if (glyph.getGlyphIndex() == 0)
                map.setDefaultGlyph(glyph);
        }

        return map;
    }
}
