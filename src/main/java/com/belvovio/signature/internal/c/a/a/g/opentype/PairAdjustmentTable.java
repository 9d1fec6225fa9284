/*
 * Reads a rule set with a count-prefixed coverage list and a glyph sequence whose stored count
 * includes a first glyph. Next come a count-prefixed class list and pairs of 16-bit values as
 * RuleRecords. The rule indices are then checked against the sequence length.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PairAdjustmentTable extends OpenTypeTable {
    private ItemList2<Integer> coverage;
    private ItemList2<Integer> secondGlyphs = new ItemList2<Integer>();
    private ItemList2<Integer> classes;

    private ItemList2<RuleRecord> pairValues = new ItemList2<RuleRecord>();


    PairAdjustmentTable(long offset) {
        super(offset);
    }

    /**
     * The stored sequence count includes a first glyph that is not read, so the count is one more
     * than the list size.
     */
    public final int getGlyphCount() {
        return secondGlyphs.size() + 1;
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        coverage = readUshortArray(reader);
        int len = reader.readUInt16();
        // Reads count minus one values; a count of 0 reads none.
        for (int i = 0; i < (len & 0xFFFF) - 1; i++)
            secondGlyphs.addItem(reader.readUInt16());

        classes = readUshortArray(reader);
        len = reader.readUInt16() & 0xFFFF;
        for (int i = 0; i < len; i++)
            pairValues.addItem(new RuleRecord(reader.readUInt16(), reader.readUInt16()));
        RuleTable.checkSequenceIndices(pairValues, getGlyphCount());

    }
}
