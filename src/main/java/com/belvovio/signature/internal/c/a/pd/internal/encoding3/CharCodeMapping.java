/*
 * Resolves a character code from a composite font into a glyph id. The code first becomes a CID
 * through the font's CID encoding. The ToUnicode mapping inherited from the base class may then
 * replace the character used for lookup. For CID fonts the CID, optionally run through the
 * descendant font's CID map, is used directly as the glyph id when the mapping is identity-like.
 * Otherwise the outline program's glyph source is searched by character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CharCodeMapping extends CompositeFont {
    // when set, CIDs are used as they are, without the descendant font's CID map
    private boolean bypass = false;

    public CharCodeMapping(Type0Font font) {
        super(font);
    }

    /**
     * Switches later getGlyphForCode calls to use raw CIDs and skip the descendant CID map until
     * disableBypass is called.
     */
    public void enableBypass() {
        bypass = true;
    }

    public void disableBypass() {
        bypass = false;
    }

    @Override
    public GlyphId getGlyphForCode(int code, boolean isFlags) {
        // The lookup character starts as the code cut to 16 bits, so code 0x10041 gives 'A'
        // (0x41).
        char chars = (char) code;
        // Without a font the code itself is returned as the glyph id.
        if (getFont() == null) return new LongObject(code);
        int cid = getFont().getCidEncoding().toCid(TypeConverter.convert(Integer.valueOf(code), 9));
        // CID 0 alone does not mean failure, since 0 can be a real mapping; null is returned only
        // when the encoding also lacks the code.
        if (cid == 0 && !getFont().getCidEncoding().containsCode(TypeConverter.convert(Integer.valueOf(code), 9))) {
            return null;
        }

        if (mapper != null) {
            // Only the first character of the ToUnicode entry for the CID is kept, and it replaces
            // the default lookup character.
            GenericList codes = mapper.getCodeMap().lookupChars(TypeConverter.convert(Integer.valueOf(cid), 9));
            if (codes.size() != 0)
                chars = (char) ((int) codes.get_Item(0));
        }

        GlyphId gid;
        if (getFontDict().isCidFont()) {
            int hash = cid;
            if (!bypass && getFontResource().getDescendant().getCidMap() != null) {
                // The CID is masked to 16 bits before the map is applied, so 0x10041 is looked up
                // as 0x41.
                hash &= 0xffff;
                hash = getFontResource().getDescendant().getCidMap().mapCid(hash);
            }

            new LongObject(hash);
            boolean identity = (getFontResource().getDescendant().getCidMap() != null && getFontResource().getDescendant().getCidMap().isIdentity());
            if (!identity) {
                String ordering = getFontResource().getDescendant().getCidSystemInfo().getOrdering().getName();
                identity = "Identity".equals(ordering) ||
                        "UCS".equals(ordering);
            }
            TrueTypeFontProgram tt = TypeConverter.castTo(getFontDict().getOutlineType(), TrueTypeFontProgram.class);
            // identity-mapped fonts, and TrueType programs without a table, use the CID as the glyph id
            if (identity || (tt != null && tt.getContext().getTable() == null)) {
                // The mask widens the int as unsigned, so a hash of -1 becomes glyph 4294967295
                // rather than a negative id.
                gid = new LongObject(hash & 0xFFFFFFFFL);
            } else {
                gid = getFontDict().getOutlineType().getGlyphSource().getGlyphByChar(chars);
            }
        } else {
            gid = getFontDict().getOutlineType().getGlyphSource().getGlyphByChar(chars);
        }
        // A failed lookup falls back to glyph 0 instead of returning null.
        if (gid == null) {
            gid = new LongObject(0L);
        }
        return gid;
    }
}
