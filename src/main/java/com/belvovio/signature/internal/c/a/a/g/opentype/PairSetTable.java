/*
 * Loads a count-prefixed list of 16-bit offsets and then one PairAdjustmentTable per offset. Each
 * table's position is this table's start plus the offset, wrapped to 32 bits.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PairSetTable extends OpenTypeTable {
    private ItemList2<PairAdjustmentTable> pairSets = new ItemList2<PairAdjustmentTable>();

    PairSetTable(long offset) {
        super(offset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        ItemList2<Integer> offsets = readUshortArray(reader);

        for (int i = 0; i < offsets.size(); i++) {
            // PairAdjustmentTable takes an absolute offset, so a zero entry is only rejected if
            // the sum is zero.
            pairSets.addItem(loadTable(new PairAdjustmentTable((offset & 0xFFFFFFFFL) + (offsets.get_Item(i) & 0xFFFF) & 0xFFFFFFFFL), reader));
        }
    }
}
