/*
 * Reads a count followed by pairs of 16-bit values, then builds one PositioningRule per pair. Each
 * rule holds the pair's first value and an AnchorTable found at this set's offset plus the second
 * value. All pairs are read in a first pass before any anchor table is read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class SequenceRuleSet extends TableBase {
    private GenericList<PositioningRule> records = new GenericList<PositioningRule>();

    SequenceRuleSet(long offset) {
        super(offset);
    }

    public int size() {
        return this.records.size();
    }

    public PositioningRule getItem(int idx) {
        return this.records.get_Item(idx);
    }

    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeConverter.toLong(this.offset, 10));
        int count = reader.readUInt16();

        GenericList<RawSequenceRecord> recordList = new GenericList<RawSequenceRecord>();

        for (int i = 0; i < TypeConverter.toShort(count, 8); i++) {


            int sequenceIndex = reader.readUInt16();
            int lookupListIndex = reader.readUInt16();
            recordList.addItem(new RawSequenceRecord(sequenceIndex, lookupListIndex));
        }

        for (int i = 0; i < recordList.size(); i++) {
            // For example, a set at 200 with the pair (1, 30) gives a rule with index 1 and an
            // anchor table read at 230.
            records.addItem(new PositioningRule(TypeConverter.toInt(recordList.get_Item(i).sequenceIndex, 8),
                    readTable(new AnchorTable(TypeConverter.toLong(TypeConverter.widen(offset, 10) + TypeConverter.widen(recordList.get_Item(i).lookupListIndex, 8), 10)), reader)));
        }
    }

    /**
     * Holds one raw pair until the anchor tables are read.
     */
    private static class RawSequenceRecord {
        public int sequenceIndex = 0;
        public int lookupListIndex = 0;

        public RawSequenceRecord(int sequenceIndex, int lookupListIndex) {
            this.sequenceIndex = sequenceIndex;
            this.lookupListIndex = lookupListIndex;
        }
    }
}
