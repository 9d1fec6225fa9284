/*
 * Turns a character code into a glyph id through the font program's cmap subtables, preferring the
 * Windows symbol subtable (platform 3, encoding 0) and otherwise using the Macintosh Roman one
 * (platform 1, encoding 0). Only the first subtable of each kind is consulted, and a result of 0
 * means no glyph was found. hasCmapTable checks the same two subtables in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;

public class CodeGlyphMapper extends CmapBaseMapper {

    /**
     * Initializes a new instance of the CodeGlyphMapper class.
     * 
     * @param encoding the encoding mapper
     */
    public CodeGlyphMapper(final EncodingMapper encoding) {
        super(encoding);
    }

    @Override
    public GlyphId getGlyph(final int code) {
        long encoding = 0;
        CmapSubtable[] tables = font.getFontProgram().getCmapTables().getSubtables(3, 0);
        if (tables.length != 0) {
            // Symbol subtables commonly place characters at 0xF000 plus the code, so a miss on the
            // plain code retries there; for example 0x41 is retried as 0xF041.
            encoding = tables[0].encodeChar((char)code);
            if (encoding == 0) {
                encoding = tables[0].encodeChar((char)(0xF000 + code));
            }
        } else {
            // The Roman subtable is tried only when no symbol subtable exists, and it gets no
            // offset retry.
            tables = font.getFontProgram().getCmapTables().getSubtables(1, 0);
            if (tables.length != 0) {
                encoding = tables[0].encodeChar((char)code);
            }
        }
        return (GlyphId)new LongObject(encoding);
    }

    public boolean hasCmapTable()
    {
        CmapSubtable[] tables = font.getFontProgram().getCmapTables().getSubtables(3, 0);
        if (tables.length != 0) {
            return true;
        }
        tables = font.getFontProgram().getCmapTables().getSubtables(1, 0);
        return tables.length != 0;
    }
}
