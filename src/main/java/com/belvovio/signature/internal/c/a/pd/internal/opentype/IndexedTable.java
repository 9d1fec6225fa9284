/*
 * Reads a small table from font data: it seeks to the table's offset, reads one 16-bit value into
 * the table id and a 16-bit count, then collects the following 16-bit values into a list. The
 * table id stays null and the list empty until read runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class IndexedTable extends TableBase
{
    private GlyphId table;
    private int count;
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Integer> _values;

    IndexedTable(final long offset, final long length) {
        super(offset, length);
        this._values = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<Integer>();
    }

    /**
     * Returns the count read by read, not a size computed from the collected values.
     */
    public int getByteCount() {
        return com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toInt32(this.count, 8);
    }

    public int[] toIntArray() {
        final int[] array = new int[this._values.size()];
        for (int i = 0; i < this._values.size(); ++i) {
            array[i] = (int)this._values.get_Item(i);
        }
        return array;
    }

    public GlyphId getTable() {
        return this.table;
    }

    @Override
    void read(final FontDataReader reader) {
        // Every read starts from this table's own offset, so the reader's previous position does
        // not matter.
        reader.seek(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toInt64(Long.valueOf(this.offset), 10));
        this.table = new LongObject(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toInt32(reader.readUInt16(), 8));
        this.count = reader.readUInt16();
        // Reads count minus one further values, so a stored count of 3 yields two values.
        for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toInt32(this.count, 8) - 1; ++i) {
            this._values.addItem(reader.readUInt16());
        }
    }
}
