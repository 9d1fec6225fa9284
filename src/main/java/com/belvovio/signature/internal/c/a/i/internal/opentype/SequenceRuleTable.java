/*
 * Reads a sequence rule in the order input glyph count, lookup record count, the input values
 * after the first, then pairs of sequence index and lookup index, and checks each sequence index
 * against the input length. Fresh empty instances let RuleTableSet create one table per offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class SequenceRuleTable extends RuleTable {
    private int glyphCount;
    private List<SequenceLookupRecord> rules = new List<SequenceLookupRecord>();
    private List<Integer> indices = new List<Integer>();

    public int getGlyphCount() {
        return glyphCount;
    }

    public int getRuleCount() {
        return rules.size();
    }

    public SequenceLookupRecord getRule(int index) {
        return rules.get_Item(index);
    }

    public int getIndexCount() {
        return indices.size();
    }

    public int getIndexAt(int index) {
        return indices.get_Item(index).intValue();
    }

    /**
     * Copies into a new array, so callers can change it without affecting the table.
     */
    public int[] toIndexArray() {
        int[] arr = new int[indices.size()];
        for (int i = 0; i < indices.size(); i++) {
            arr[i] = indices.get_Item(i).intValue();
        }
        return arr;
    }

    @Override
    void load(FontDataReader fontData) {
        fontData.seek(TypeHelper.castToLong(offset, 10));
        glyphCount = TypeHelper.convertToInt(fontData.readUShort(), 8);
        int sequenceCount = TypeHelper.convertToInt(fontData.readUShort(), 8);
        // Only glyphCount - 1 values are stored, so indices holds one fewer than the glyph count:
        // glyphCount 3 reads two values and glyphCount 0 reads none.
        for (int i = 0; i < glyphCount - 1; i++) {
            indices.addItem(fontData.readUShort());
        }
        for (int i = 0; i < sequenceCount; i++) {
            int sequenceIndex = fontData.readUShort();
            int lookupIndex = fontData.readUShort();
            rules.add(new SequenceLookupRecord(sequenceIndex, lookupIndex));
        }
        // Rejects any record whose sequence index is not below glyphCount.
        validateSequenceIndices(rules, glyphCount);
    }

    /**
     * Returns an empty table; createInstance uses it so RuleTableSet can make a new one per
     * offset.
     */
    SequenceRuleTable newInstance() {
        return new SequenceRuleTable();
    }

    @Override
    RuleTable createInstance() {
        return newInstance();
    }
}
