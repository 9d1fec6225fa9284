/*
 * One feature of a feature list: its tag name, a 16-bit parameters field and the lookup indices it
 * refers to, read by load from the table's offset. getLookupIndices returns a new int array in
 * stored order, which FeatureApplier walks to apply each lookup.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.List;

class FeatureTable extends NamedRecord {
    private List<Integer> lookupIndices = new List<Integer>();
    private int featureParams;

    private long tableOffset;

    FeatureTable(long offset, String name) {
        super(offset, name);
    }

    public int getLookupCount() {
        return com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToInt(Integer.valueOf(lookupIndices.size()), 9);
    }

    public int getLookupIndex(int index) {
        return lookupIndices.get_Item(index);
    }

    public int[] getLookupIndices() {
        int[] lookups = new int[lookupIndices.size()];
        for (int idx = 0; idx < lookupIndices.size(); ++idx) {
            lookups[idx] = lookupIndices.get_Item(idx);
        }

        return lookups;
    }

    long getTableOffset() {
        return tableOffset;
    }

    void setTableOffset(long value) {
        tableOffset = value;
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(offset), 10));

        featureParams = reader.readUShort();
        // The list read here replaces the empty initial one, so a feature that has not been loaded
        // reports zero lookups.
        lookupIndices = readIntList(reader);
    }
}
