/*
 * Reads a table made of a 16-bit count, a 16-bit range count, a run of 16-bit values and a list of
 * first/last index pairs, and exposes them through indexed getters. read fills the lists, so the
 * getters return empty results until it has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class HintingTable extends LayoutTable2 {
    private int stackSize;
    private GenericList<GlyphRange> functions = new GenericList<GlyphRange>();
    private GenericList<Integer> values = new GenericList<Integer>();

    public int getStackSize() {
        return stackSize;
    }

    public int getFunctionCount() {
        return functions.size();
    }

    public GlyphRange getFunction(int index) {
        return functions.get_Item(index);
    }

    public int getValueCount() {
        return values.size();
    }

    public int getValue(int index) {
        return (int) values.get_Item(index);
    }

    /**
     * Returns a new array on each call, so callers can change it without touching the stored list.
     */
    public int[] getValues() {
        int[] result = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = (int) values.get_Item(i);
        }

        return result;
    }

    @Override
    void read(FontDataReader reader) {
        // Positions the reader at this table's own offset, so read does not depend on where the
        // reader was left.
        reader.seek(TypeConverter.toLongValue(Long.valueOf(offset), 10));
        stackSize = TypeConverter.toIntValue(reader.readUInt16(), 8);
        int functionCount = TypeConverter.toIntValue(reader.readUInt16(), 8);

        // Reads one fewer value than the stored count, so a count of 3 yields two values and a
        // count of 0 or 1 reads none.
        for (int i = 0; i < stackSize - 1; i++) {
            values.addItem(reader.readUInt16());
        }

        for (int i = 0; i < functionCount; i++) {
            int firstIndex = reader.readUInt16();
            int lastIndex = reader.readUInt16();
            functions.add(new GlyphRange(firstIndex, lastIndex));
        }

        // The collected ranges are checked against the stored count only after all pairs have been
        // read.
        validateSequenceIndices(functions, stackSize);
    }

    HintingTable newInstance() {
        return new HintingTable();
    }

    @Override
    LayoutTable2 getTable() {
        return newInstance();
    }
}
