/*
 * Picks the cmap strategy for a font whose program must be a TrueTypeFontProgram, checking in a
 * fixed order: a (3, 1) cmap subtable selects UnicodeGlyphMapper, and a missing descriptor or
 * clear 4 flag selects GlyphNameMapper. Otherwise it selects CodeGlyphMapper if that mapper finds
 * a cmap table, else CmapTableMapper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class MapperFactory {
    static CmapBaseMapper createMapper(EncodingMapper mapper) {
        TrueTypeFontProgram fontProgram = TypeConverter.tryCast(mapper.getFontDict().getIFont(), TrueTypeFontProgram.class);

        if (fontProgram.getContext().getCmapContext().getSubtables(3, 1).length != 0) {
            return new UnicodeGlyphMapper(mapper);
        }

        if (mapper.getFontDict().getFontDescriptor() == null || (mapper.getFontDict().getFontDescriptor().getFlags() & 4) == 0)
            return new GlyphNameMapper(mapper);

        CodeGlyphMapper codeMapper = new CodeGlyphMapper(mapper);

        if (codeMapper.hasCmapTable())
            return codeMapper;

        return new CmapTableMapper(mapper);
    }
}
