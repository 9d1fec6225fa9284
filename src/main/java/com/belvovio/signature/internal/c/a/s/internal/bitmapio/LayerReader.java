/*
 * Reads an index table made of a count, a length, and then count integers.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.IndexTable;
import com.belvovio.signature.internal.io4.BinaryReader;

public class LayerReader {
    public static IndexTable readLayer(BinaryReader r) {
        IndexTable table = new IndexTable();
        table.setCount(r.readInt32());

        table.setLength(r.readInt32());

        // The array length comes from count; the length field read before it does not affect how
        // many values are read.
        table.setIndices(IntReader.readIntArray(table.getCount(), r));

        return table;
    }
}
