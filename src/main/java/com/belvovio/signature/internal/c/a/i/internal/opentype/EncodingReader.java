/*
 * Fills a CffGlyphMap that maps each one-byte code to a glyph id and a string id, using the
 * charset SIDs held in the primary table's getOs2Table(). An encoding offset above 1 points at a
 * stored encoding in format 0 or 1, with optional supplements. Offsets 0 and 1 select one of two
 * built-in SID tables, whose SIDs are then matched against the charset. CffFontParser reads the
 * charset first, and this method depends on that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class EncodingReader
{
    private BigEndianReader stream;
    private CffFont font;

    public EncodingReader(CffFont font, BigEndianReader stream)
    {
        this.stream = stream;
        this.font = font;
    }

    public void readEncoding(CffGlyphMap glyphMap)
    {
        // The glyph count comes from the name-table index. The stored formats and the built-in
        // matching assign glyphs from 1 up, never glyph 0.
        int glyphsCount = font.getPrimaryTable().getNameTable().getCount();
        int c = 0;
        byte nCodes = 0;
        byte nRanges = 0;

        if (font.getPrimaryTable().getHeader().getEncodingOffset() > 1)
        {
            // Offsets 0 and 1 stand for built-in encodings, so only larger values cause a seek.
            stream.seek(font.getPrimaryTable().getHeader().getEncodingOffset());
            // format
            byte format = stream.readByte();
            // The low seven bits choose the format, and the high bit, checked after the switch,
            // flags supplements; other format numbers read no code data.
            switch (format & 0xFF & 0x7F)
            {
                case 0:
                    // Format 0: the i-th code byte names glyph i, so codes 65, 66, 67 give
                    // glyphIds[65]=1, [66]=2 and [67]=3 with matching SIDs. Codes past the glyph
                    // count are read but not stored.
                    nCodes = stream.readByte();
                    c = 1;
                    while (c <= (nCodes & 0xFF))
                    {
                        byte code = stream.readByte();
                        if ((c & 0xFF) < glyphsCount)
                        {
                            glyphMap.glyphIds[(code & 0xFF)] = c & 0xFF;
                            glyphMap.stringIds[(code & 0xFF)] = font.getPrimaryTable().getOs2Table().getSids()[(c & 0xFF)];
                        }

                        c++;
                    }

                    break;

                case 1:
                    // Format 1: each range gives a first code and a count of further codes, and
                    // glyph ids run on across ranges. For example, ranges (65, 2) then (97, 0) map
                    // 65, 66 and 67 to glyphs 1, 2 and 3, and 97 to glyph 4.
                    nRanges = stream.readByte();
                    int gid = 1;
                    for (int i = 0; i < (nRanges & 0xFF); i++)
                    {
                        byte first = stream.readByte();
                        byte nLeft = stream.readByte();
                        for (int j = 0; j < (nLeft & 0xFF) + 1; j++)
                        {
                            int rangeCode = (first & 0xFF) + j;
                            // Out-of-bounds entries are skipped, but gid still advances so later
                            // ranges stay aligned.
                            if (rangeCode < glyphMap.glyphIds.length
                                    && rangeCode < glyphMap.stringIds.length
                                    && (gid & 0xFFFF) < font.getPrimaryTable().getOs2Table().getSids().length)
                            {
                                glyphMap.glyphIds[rangeCode] = gid;
                                glyphMap.stringIds[rangeCode] = font.getPrimaryTable().getOs2Table().getSids()[(gid & 0xFFFF)];
                            }

                            gid++;
                        }
                    }

                    break;
            }

            if ((format & 0xFF & 0x80) != 0)
            {
                // read supplements
                byte nSups = stream.readByte();
                int code;
                int sid;

                for (int i = 0; i < (nSups & 0xFF); i++)
                {
                    // Each supplement sets the SID for a code, then looks for the first glyph,
                    // from 0 up, with that SID; if none matches, the code keeps whatever glyph id
                    // it had.
                    code = stream.readByte();
                    sid = stream.readUInt16();
                    glyphMap.stringIds[(code & 0xFF)] = sid;
                    for (int j = 0; (j & 0xFFFF) < glyphsCount; j++)
                    {
                        if (font.getPrimaryTable().getOs2Table().getSids()[(j & 0xFFFF)] == sid)
                        {
                            glyphMap.glyphIds[(code & 0xFF)] = j;
                            break;
                        }
                    }
                }
            }
        }
        else
        {
            // use builtin encodings
            switch ((int) font.getPrimaryTable().getHeader().getEncodingOffset())
            {
                // Offset 0 takes SIDs from the factory's char-string table and offset 1 from its
                // encoding table; any other value fills nothing here, and the matching below runs
                // on the SIDs the map already holds.
                case 0:
                    for (int i = 0; i <= 255; i++)
                    {
                        glyphMap.stringIds[i] = CffTableFactory.getInstance().getCharStringTable().getSid((byte) i);
                    }

                    break;

                case 1:
                    for (int i = 0; i <= 255; i++)
                    {
                        glyphMap.stringIds[i] = CffTableFactory.getInstance().getEncodingTable().getSid((byte) i);
                    }

                    break;
            }

            // set GIDs. Characters which appear in the encoding vector but do not appear in the charsets will be mapped to .notdef
            boolean found = false;
            for (int i = 0; i <= 255; i++)
            {
                // SID 0 entries are skipped; for the others the search starts at glyph 1, so glyph
                // 0 is never the match.
                if ((glyphMap.stringIds[i] & 0xFFFF) != 0)
                {
                    // check if it's in charset
                    found = false;
                    for (int j = 1; (j & 0xFFFF) < glyphsCount; j++)
                    {
                        if (font.getPrimaryTable().getOs2Table().getSids()[(j & 0xFFFF)] == glyphMap.stringIds[i])
                        {
                            // found, set GID
                            glyphMap.glyphIds[i] = j;
                            found = true;
                            break;
                        }
                    }

                    if (!found)
                    {
                        // not found, map to .notdef
                        glyphMap.glyphIds[i] = 0;
                        glyphMap.stringIds[i] = 0;
                    }
                }
            }
        }
    }
}
