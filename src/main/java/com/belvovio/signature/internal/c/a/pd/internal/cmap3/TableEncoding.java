/*
 * Reads a byte-table cmap subtable of 256 one-byte glyph indices, one for each code from 0 to 255.
 * Only chars below 256 can map to a glyph. buildCharMap walks all 256 codes and adds a Glyph for
 * each non-zero index. readFrom must run first, because the table is null until then.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocation;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocationTable;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFontProgram;

public class TableEncoding extends BaseEncoding
{
    private byte[] table;

    public TableEncoding(int type, int subtype, FontProgram2 fontProgram)
    {
        super(type, subtype, fontProgram);
    }

    @Override
    public void readFrom(BinaryReader reader)
    {
        int rangeBegin = reader.readInt32(); // unused
        int rangeCount = reader.readInt32(); // unused

        // The table size is fixed at 256, whatever the two leading values say, and exactly 256
        // bytes are consumed.
        table = new byte[256];

        for (int i = 0; i < table.length; i++)
            table[i] = reader.readByte();

        super.readFrom(reader);
    }

    @Override
    public int getGlyph(char c)
    {
        // The stored byte is masked with 0xFF so indices from 128 to 255 do not turn negative. For
        // example, a stored byte of -1 gives glyph 255.
        return (c >= 0) && (c <= 255) ? table[c] & 0xFF : 0;
    }

    @Override
    public GlyphMap buildCharMap(GlyphLocationTable loca)
    {
        GlyphMap map = new GlyphMap(((TrueTypeFontProgram) getSource()).getGlyphCount());
        // The loop ends when i becomes 256. Using a char counter is safe here because 256 fits in
        // a char.
        for (char i = 0; i <= 255; i++)
        {
            final int glyphIndex = getGlyph(i);
            if (glyphIndex == 0) continue;

            // The location is copied, and its offset is cut to 16 bits when building the Glyph.
            final GlyphLocation location = loca.getLocation(glyphIndex).copy();
            final Glyph glyph = new Glyph(i, glyphIndex, location.offset & 0xFFFF, location.flags);
            map.addGlyph(glyph);

            if (glyph.getGlyphIndex() == 0)
                map.setDefaultGlyph(glyph);
        }

        return map;
    }
}
