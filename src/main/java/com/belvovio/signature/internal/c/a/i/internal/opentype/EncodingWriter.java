package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.thirdparty.lib.graphics.system.collections.Generic.SortedDictionary;

/**
 * Always writes a format 0 encoding: one code byte per glyph, starting at glyph 1.
 */
class EncodingWriter implements Writable
{
    CffGlyphMap encoding;
    BigEndianWriter writer;

    public EncodingWriter(CffGlyphMap encoding, BigEndianWriter writer)
    {
        this.encoding = encoding;
        this.writer = writer;
    }

    @Override
    public void write()
    {
        // only write format 0
        writer.writeByte((byte) 0);

        // Keyed by glyph id so codes come out in glyph order. Code 0 is skipped by starting at 1.
        SortedDictionary<Integer, Integer> codes = new SortedDictionary<Integer, Integer>();
        for (int i = 1; i < encoding.glyphIds.length; i++)
        {
            if (encoding.glyphIds[i] != 0)
            {
                codes.addItem((encoding.glyphIds[i] & 0xFFFF), (i & 0xFFFF));
            }
        }

        // The highest glyph id, capped at the 255 a one-byte count can hold, becomes the code count,
        // and gaps are filled with 0. Glyphs {1, 3} give count 3, then code1, 0, code3.
        int maxCode = Math.min(findMaxCode(codes), 255);
        // write num codes
        writer.writeByte((byte) maxCode);
        for (int i = 1; i < maxCode + 1; i++)
        {
            if (codes.containsKey(i))
            {
                writer.writeByte((byte) ((int) codes.get_Item(i)));
            }
            else
            {
                // write .notdef field
                writer.writeByte((byte) 0);
            }
        }
    }

    /**
     * Returns 0 for an empty map, so only the format byte and a zero count are written.
     */
    private int findMaxCode(SortedDictionary<Integer, Integer> codes)
    {
        int maxCode = 0;
        for (Integer key : codes.getKeys())
        {
            if (maxCode < key)
            {
                maxCode = key;
            }
        }

        return maxCode;
    }
}
