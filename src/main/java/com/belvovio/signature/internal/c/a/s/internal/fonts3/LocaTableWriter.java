/*
 * Fills two parallel code-indexed maps from a CFF font's encoding: firstMap gets a glyph index for
 * each character code, and secondMap gets that glyph's charset code. An encoding offset above 1 is
 * parsed from the reader at that position (format 0 or 1, then optional supplements). Offsets 0
 * and 1 instead load the standard or expert predefined codes and resolve each one to a glyph by
 * searching the charset. The reader is shared, and write leaves it just past the encoding data.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class LocaTableWriter 
{
    private CffStreamReader reader;
    private GlyphMapFont font;
    
    public LocaTableWriter(GlyphMapFont font, CffStreamReader reader)
    {
        this.reader = reader;
        this.font = font;
    }

    public final void write(ClassMaps classMaps)
    {
        int glyphCount = font.getCmapTable().getGlyphs().getCount();
        // Offsets 0 and 1 name predefined encodings rather than file positions, so only larger
        // values are seeked to.
        if (font.getHeadTable().getTopDict().encodingOffset > 1)
        {
            reader.seek(font.getHeadTable().getTopDict().encodingOffset);
            byte format = reader.readByte();
            // The low seven bits select the format, and the high bit is tested separately below.
            switch ((byte) (TypeHelper.toUnsigned(format, 6) & 0x7f)) 
            {
                // Format 0 stores one code byte per glyph, starting at glyph 1, so glyph 0 gets no
                // code; codes for glyph indices at or beyond glyphCount are read but dropped.
                case 0:
                    byte nGlyphs = reader.readByte();
                    for (int i = 1; i <= TypeHelper.toUnsigned(nGlyphs, 6); i++)
                    {
                        byte j = (byte) i;
                        byte nLeft = reader.readByte();
                        if (TypeHelper.toUnsigned(j, 6) < glyphCount)
                        {
                            classMaps.firstMap[TypeHelper.toUnsigned(nLeft, 6)] = TypeHelper.toInt(j, 6);
                            classMaps.secondMap[TypeHelper.toUnsigned(nLeft, 6)] = font.getCmapTable().getCharset().getCodes()[TypeHelper.toUnsigned(j, 6)];
                        }
                    }

                    break;

                // Format 1 stores ranges, and glyph numbers k run on across ranges from 1. For
                // example, ranges (65, 2) then (97, 0) map codes 65, 66, 67 to glyphs 1, 2, 3 and
                // code 97 to glyph 4.
                case 1:
                    int k = 1;
                    byte ranges = reader.readByte();
                    for (int i = 0; i < TypeHelper.toUnsigned(ranges, 6); i++)
                    {
                        byte nLeft = reader.readByte();
                        byte nodes = reader.readByte();
                        // The +1 makes the stored count inclusive: a value of 2 covers three
                        // codes.
                        for (int l = 0; l < TypeHelper.toUnsigned(nodes, 6) + 1; l++)
                        {
                            int code = TypeHelper.toUnsigned(nLeft, 6) + l;
                            if (code < classMaps.firstMap.length && code < classMaps.secondMap.length
                                    && k < font.getCmapTable().getCharset().getCodes().length)
                            {
                                classMaps.firstMap[code] = k;
                                classMaps.secondMap[code] = font.getCmapTable().getCharset().getCodes()[TypeHelper.toUnsigned(k, 8)];
                            }
                            // k advances even when the bounds check skips the write, which keeps
                            // later codes aligned with their glyphs.
                            k++;
                        }
                    }

                    break;
            }

            if ((TypeHelper.toUnsigned(format, 6) & 0x80) != 0)
            {
                // High bit of the format byte: additional code-to-glyph records follow
                byte nrecords = reader.readByte();
                for (int m = 0; m < TypeHelper.toUnsigned(nrecords, 6); m++)
                {
                    byte left = reader.readByte();
                    // Each supplement binds a 16-bit charset code to a character code, then
                    // searches from glyph 0 for a matching charset entry; with no match, firstMap
                    // keeps its old value.
                    int right = reader.readUInt16();
                    classMaps.secondMap[TypeHelper.toUnsigned(left, 6)] = right;
                    for (int n = 0; TypeHelper.toInt(n, 8) < glyphCount; n++)
                    {
                        if (TypeHelper.toInt(font.getCmapTable().getCharset().getCodes()[TypeHelper.toUnsigned(n, 8)], 8) == TypeHelper.toInt(right, 8))
                        {
                            classMaps.firstMap[TypeHelper.toUnsigned(left, 6)] = n;
                            break;
                        }
                    }
                }
            }
        }
        else
        {
            switch ((int) font.getHeadTable().getTopDict().encodingOffset)
            {
                case 0:
                    for (int j = 0; j <= 255; j++)
                    {
                        classMaps.secondMap[j] = EventNameSet.instance.getStandardEncoding().getCode((byte) j);
                    }

                    break;

                case 1:
                    for (int j = 0; j <= 255; j++)
                    {
                        classMaps.secondMap[j] = EventNameSet.instance.getExpertEncoding().getCode((byte) j);
                    }

                    break;
            }

            // The maps are indexed from 0 to 255 here. Each nonzero charset code is resolved by
            // linear search to the first matching glyph from index 1.
            for (int k = 0; k <= 255; k++)
            {
                if (TypeHelper.toInt(classMaps.secondMap[k], 8) != 0)
                {
                    boolean isFind = false;
                    for (int l = 1; TypeHelper.toInt(l, 8) < glyphCount; l++)
                    {
                        if (TypeHelper.toInt(font.getCmapTable().getCharset().getCodes()[TypeHelper.toUnsigned(l, 8)], 8) == TypeHelper.toInt(classMaps.secondMap[k], 8))
                        {
                            classMaps.firstMap[k] = l;
                            isFind = true;
                            break;
                        }
                    }

                    // A code with no glyph in the font is cleared in both maps, so zero marks an
                    // unmapped character.
                    if (!isFind)
                    {
                        classMaps.firstMap[k] = 0;
                        classMaps.secondMap[k] = 0;
                    }
                }
            }
        }
    }
}
