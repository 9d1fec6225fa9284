/*
 * Holds the list of glyph ids read from this table's offset. getCount and getGlyphIds depend on
 * read having run first, since glyphIds stays null until then.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class CoverageTable2 extends TableBase
{
    private MultipleSubstitutionFormat1 parent;
    private GenericList<Integer> glyphIds;

    public CoverageTable2(long offset, long length, MultipleSubstitutionFormat1 parent)
    {
        super(offset, length);
        this.parent = parent;
    }

    public int getCount()
    {
        return glyphIds.size();
    }

    public GenericList<Integer> getGlyphIds()
    {
        return glyphIds;
    }

    @Override
    public void read(FontDataReader reader)
    {
        reader.seek(TypeConverter.toLongValue(offset, 10));
        glyphIds = readIntList(reader);
    }
}
