/*
 * Reads a record at a fixed offset holding a glyph count, a format value and a count-prefixed list
 * of unsigned 16-bit indices, and exposes the format and the indices.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.engine.system.collections.Generic.List;

class IndexArrayTable extends NamedRecord {

    private int formatValue;
    private List<Integer> indices = new List<Integer>();

    IndexArrayTable(long offset, String recordName) {
        super(offset, recordName);
    }


    public int getFormatValue() {
        return this.formatValue;
    }


    public Integer[] getIndices() {
        // Builds a new array on each call, so callers cannot change the stored list through it.
        final Integer[] data = new Integer[this.indices.size()];
        for (int i = 0; i < this.indices.size(); i++) {
            data[i] = this.indices.get_Item(i);
        }
        return data;
    }


    @Override
    void read(FontDataReader reader) {
        // move to table location and read it
        reader.seek(TypeHelper.castToInt64(Long.valueOf(this.offset), 10));

        // numGlyphs is read only to step past it; indexSize alone decides how many indices follow.
        int numGlyphs = reader.readUShort();
        this.formatValue = reader.readUShort();
        int indexSize = reader.readUShort();

        this.indices.setCapacity(TypeHelper.castToInt32(Integer.valueOf(indexSize), 8));

        for (int i = 0; i < TypeHelper.castToUInt16(Integer.valueOf(indexSize), 8); i++) {
            this.indices.addItem(reader.readUShort());
        }
    }
}
