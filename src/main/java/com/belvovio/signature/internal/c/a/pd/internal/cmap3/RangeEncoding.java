/*
 * Reads a cmap subtable that maps a contiguous run of 16-bit character codes, from firstChar to
 * firstChar+charCount-1, to glyph indices held in map. It serves per-char lookups and builds a
 * GlyphMap by walking that run. The single-font constructor fixes type 3, subtype 1. readFrom must
 * run first, because map is null until then.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocation;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocationTable;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFontProgram;

public class RangeEncoding extends BaseEncoding
{
    private int firstChar; // uint16
    private int charCount; // uint16
    private int[] map; // uint16[]

    public RangeEncoding(FontProgram2 fontProgram)
    {
        super(3, 1, fontProgram);
    }

    public RangeEncoding(int type, int subtype, FontProgram2 fontProgram)
    {
        super(type, subtype, fontProgram);
    }

    @Override
    public void readFrom(BinaryReader reader)
    {
        reader.readInt32(); // unused
        reader.readInt32(); // unused

        // These values are stored as read, and every later use masks them to their low 16 bits.
        firstChar = reader.readInt32();
        charCount = reader.readInt32();

        // The array length is the low 16 bits of charCount, and exactly that many values are read,
        // so the reader ends after the last entry.
        map = new int[charCount & 0xFFFF];
        for (int i = 0; i < (charCount & 0xFFFF); i++)
            map[i] = reader.readInt32();

        super.readFrom(reader);
    }

    @Override
    public int getGlyph(char c)
    {
        // For example, with firstChar 0x41 and charCount 2, 'A' reads map[0], 'B' reads map[1] and
        // 'C' returns 0.
        if ((c >= (firstChar & 0xFFFF)) && (c < (firstChar & 0xFFFF) + (charCount & 0xFFFF)))
            return (int) (map[c - (firstChar & 0xFFFF)] & 0xFFFF);
        else
            return 0;
    }

    @Override
    public GlyphMap buildCharMap(GlyphLocationTable loca)
    {
        GlyphMap map = new GlyphMap(((TrueTypeFontProgram) getSource()).getGlyphCount());
        // The bound includes one code past the run, which getGlyph answers with 0 and so gets
        // skipped. The c <= 0xFFFF test keeps the cast to char lossless.
        for (int c = firstChar & 0xFFFF; c <= (firstChar & 0xFFFF) + (charCount & 0xFFFF) && c <= 0xFFFF; c++)
        {
            final char i = (char) c;
            final int glyphIndex = getGlyph(i);
            if (glyphIndex == 0) continue;

            // The location is copied before its offset, cut to 16 bits, and its flags go into the
            // new Glyph.
            final GlyphLocation location = loca.getLocation(glyphIndex).copy();
            final Glyph glyph = new Glyph(i, glyphIndex, location.offset & 0xFFFF, location.flags);
            map.addGlyph(glyph);

            if (glyph.getGlyphIndex() == 0)
                map.setDefaultGlyph(glyph);
        }

        return map;
    }
}
