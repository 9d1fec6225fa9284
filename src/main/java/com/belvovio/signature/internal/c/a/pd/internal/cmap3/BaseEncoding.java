/*
 * Serves as the base for character-to-glyph encodings of a font program, keeping the platform
 * type/subtype pair and the owning font. readFrom, writeTo, initialize, buildCharMap and getGlyph
 * are defaults that do nothing or return null or glyph 0, for subclasses to override. The pair
 * also decides how a char becomes bytes: pair 3/4 goes through Big5, and any other pair gives the
 * two bytes of the char's 16-bit value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocationTable;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;

public class BaseEncoding
{
    private int type;
    private int subtype;
    private FontProgram2 source;

    /**
     * Type and subtype stay 0 when this constructor is used alone.
     */
    public BaseEncoding(FontProgram2 fontProgram)
    {
        source = fontProgram;
    }

    public BaseEncoding(int type, int subtype, FontProgram2 fontProgram)
    {
        this(fontProgram);
        this.type = type;
        this.subtype = subtype;
    }

    public FontProgram2 getSource()
    {
        return source;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int value)
    {
        type = value;
    }

    public int getSubtype()
    {
        return subtype;
    }

    public void setSubtype(int value)
    {
        subtype = value;
    }

    public void readFrom(BinaryReader reader)
    {
    }

    public void writeTo(BinaryWriter writer)
    {
    }

    public void initialize(int numGlyphs, int tableVersion)
    {
    }

    public GlyphMap buildCharMap(GlyphLocationTable loca)
    {
        return null;
    }

    public boolean isDoubleByte()
    {
        // Only the pair 3/4 is reported as not double-byte. Both values are masked to their low 16
        // bits, so a type of 0x10003 compares as 3.
        return ((type & 0xFFFF) != 3) || ((subtype & 0xFFFF) != 4);
    }

    public byte[] getBytes(char c)
    {
        // Type 3 / subtype 4 is encoded as Big5.
        if (((type & 0xFFFF) == 3 && (subtype & 0xFFFF) == 4))
        {
            EncodingHelper big5Encoding = EncodingHelper.getEncoding("big5");
            // The char is first encoded as Unicode bytes and then converted to Big5. The resulting
            // length depends on the converter.
            byte[] bytes = EncodingHelper.getUnicode().getBytes(new char[]{c});
            return EncodingHelper.convert(EncodingHelper.getUnicode(), big5Encoding, bytes);
        }
        else
        {
            // The char is cast to a short, and BitConverter2 decides the byte order of the two
            // bytes.
            return BitConverter2.getBytes((short) c);
        }
    }

    public int getGlyph(char c)
    {
        // Glyph 0 is the value every subclass returns for an unmapped char, and their buildCharMap
        // loops skip it.
        return 0;
    }
}
