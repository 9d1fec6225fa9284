/*
 * Resolves a character code to a glyph index by querying the font program's cmap subtables in the
 * order the cmap context lists them. The code is narrowed to a 16-bit char first, and a miss
 * everywhere, or an empty entry list, yields glyph 0 wrapped in a LongObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapContext;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;

class CmapTableMapper extends CmapBaseMapper {

    public CmapTableMapper(EncodingMapper encodingMapper) {
        super(encodingMapper);
    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public GlyphId getGlyph(int code) {
        long ret = 0;
        CmapContext.Entry[] entries = fontProgram.getContext().getCmapContext().getEntries();
        if (entries.length != 0) {
            ret = lookupInSubtables(entries, (char) code);
        }
        return new LongObject(ret);
    }

    private long lookupInSubtables(CmapContext.Entry[] entries, char code) {
        long ret = 0;

        for (CmapContext.Entry entry : entries) {
            // Only the first subtable of each platform/encoding pair is tried, and the first
            // non-zero glyph ends the search, so earlier entries win.
            ret = fontProgram.getContext().getCmapContext().getSubtables(entry.getPlatformId(), entry.getEncodingId())[0].encodeChar((char) code);
            if (ret != 0)
                break;
        }
        return ret;
    }
}
