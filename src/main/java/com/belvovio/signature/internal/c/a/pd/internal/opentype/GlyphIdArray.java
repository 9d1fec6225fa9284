/*
 * Holds a start index and a list of 16-bit glyph ids, read from the font data at this object's
 * offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class GlyphIdArray extends NamedTableBase {

    private int startIndex;
    private GenericList<Integer> glyphIdList = new GenericList<Integer>();

    GlyphIdArray(long offset, String literal) {
        super(offset, literal);
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Builds a new array on each call, so changes to the result do not touch the stored list.
     */
    public Integer[] getGlyphIds() {
        Integer[] result = new Integer[glyphIdList.size()];
        for (int i = 0; i < glyphIdList.size(); i++) {
            result[i] = glyphIdList.get_Item(i).intValue();
        }
        return result;
    }

    @Override
    void read(FontDataReader reader) {
        // Layout: one skipped 16-bit value, the start index, the count, then count glyph ids; the
        // list capacity is set to the count before filling.
        reader.seek(TypeConverter.toUInt64(offset, 10));
        reader.readUInt16();
        startIndex = reader.readUInt16();
        int count = reader.readUInt16();
        glyphIdList.setCapacity(TypeConverter.<Integer>toNumber(count, 8));
        for (int i = 0; i < TypeConverter.toIntValue(count, 8); i++) {
            glyphIdList.addItem(reader.readUInt16());
        }
    }
}
