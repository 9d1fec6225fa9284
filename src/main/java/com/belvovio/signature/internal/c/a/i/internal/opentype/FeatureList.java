/*
 * Holds the features of an OpenType layout table and loads them from font data. load reads a count
 * and then the record array at this list's offset, each record being a four-character tag and a
 * 16-bit offset. It then reads each FeatureTable at the list offset plus the record offset, naming
 * it with the record's tag. Features can be fetched by position, as an array, or by exact tag with
 * a linear scan.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.List;

class FeatureList extends OtTable {
    private List<FeatureTable> features = new List<FeatureTable>();

    FeatureList(long offset) {
        super(offset);
    }

    public int getFeatureCount() {
        return features.size();
    }

    public FeatureTable getFeature(int index) {
        return features.get_Item(index);
    }

    public FeatureTable[] getFeatures() {return features.toArray(new FeatureTable[0]);}

    public FeatureTable findFeature(String feature) {
        // Only tags of exactly four characters are accepted; any other length throws instead of
        // returning null.
        if (feature.length() != 4) {
            throw new ArgumentException("parameter string Name have length 4 characters");
        }

        // With duplicate tags the first match in load order is returned; null means no feature has
        // this tag.
        for (FeatureTable feature1 : features) {
            if (StringFormatter.areEqual(feature1.getName(), feature)) {
                return feature1;
            }
        }

        return null;
    }

    private static class FeatureRecord {
        public String tag = StringFormatter.EMPTY;
        public int offset = 0;
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(offset), 10));

        int count = reader.readUShort();
        // All records are read before any feature table, because FeatureTable.load seeks to its
        // own offset and would move the reader off the record array.
        List<FeatureRecord> records = new List<FeatureRecord>(
                com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToInt(Integer.valueOf(count), 8));
        for (int i = 0; i < com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToInt(Integer.valueOf(count), 8); ++i)
        {
            FeatureRecord record = new FeatureRecord();
            record.tag = reader.readString(4);
            record.offset = reader.readUShort();

            records.addItem(record);
        }

        features.setCapacity(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToInt(Integer.valueOf(count), 8));
        for (int i = 0; i < com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToInt(Integer.valueOf(count), 8); ++i)
        {
            // Example: a list at offset 1000 with a record offset of 26 gives a feature table read
            // at 1026, carrying the record's tag as its name.
            features.addItem(readTable(new FeatureTable(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(
                    com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Long.valueOf(offset), 10) +
                    com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Integer.valueOf(records.get_Item(i).offset), 8)), 10),
                    records.get_Item(i).tag), reader));
        }
    }
}
