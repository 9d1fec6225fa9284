/*
 * Finds a glyph index for a code through the glyph name that the owning EncodingMapper's font data
 * gives it. The name is turned into a code of cached encoding 5 and looked up in the first (1, 0)
 * cmap subtable; failing that, the post table resolves the name directly, and 0 results if neither
 * applies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.BaseEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingCache;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;

public class GlyphNameMapper extends CmapBaseMapper {

    private BaseEncoding standardEncoding = EncodingCache.getEncoding(5);

    public GlyphNameMapper(EncodingMapper encodingMapper) {
        super(encodingMapper);
    }

    @Override
    public GlyphId getGlyph(int code) {
        long ret = 0;
        boolean failed = true;

        String name = encodingMapper.getFontData().getName(code);
        int standardCode = standardEncoding.getCode(name);
        if (standardCode != 0) {

            CmapSubtable[] subTables = fontProgram.getContext().getCmapContext().getSubtables(1, 0);
            if (subTables.length > 0) {
                ret = subTables[0].encodeChar((char) standardCode);
                // Once a (1, 0) subtable exists its answer is final, even glyph 0; the post table
                // is consulted only when no code or subtable was found.
                failed = false;
            }
        }
        // fall back to the glyph name lookup in the post table
        if (failed) {
            if (fontProgram.getContext().getPostTable() != null) {
                ret = fontProgram.getContext().getPostTable().getGlyphIndexByName(name);
            }
        }
        return new LongObject(ret);
    }
}
