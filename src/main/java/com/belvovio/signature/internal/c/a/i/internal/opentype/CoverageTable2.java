/*
 * Reads a list of glyph values from the table's offset in the font data and exposes them with
 * their count; nothing is read until load runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class CoverageTable2 extends OtTable {
    private List<Integer> glyphs;
    private Token token;

    public CoverageTable2(long offset, long length, Token token) {
        super(offset, length);
        this.token = token;
    }

    /**
     * Requires load to have run first, since glyphs stays null until then.
     */
    public int getCount() {
        return glyphs.size();
    }

    public List<Integer> getGlyphs() {
        return glyphs;
    }

    @Override
    public void load(FontDataReader fontData) {
        fontData.seek(TypeHelper.castToLong(offset, 10));
        glyphs = readIntList(fontData);
    }
}
