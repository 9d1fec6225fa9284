/*
 * Writes every ObjectRecord of the descriptor list to the bit stream, then builds a sorted,
 * delta-linked lookup table in the header collection. For each record, write emits the length, an
 * optional offset, the resolved type, a handle key, the record bits, byte padding and a checksum,
 * and it remembers where the record started. The protected hooks (writeShort, writeOffset,
 * setPosition, getRecordLength, adjustRecord, getRecordOffset) set the per-record layout. Some are
 * empty or return zero here, so subclasses such as CompactRecordWriter provide them. The header
 * only receives entries after every record has been written.
 */
package com.belvovio.signature.internal.records2;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.cad.engine.core.dwg.encoding.VarintEncoder;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.model.EntryCollection;
import com.belvovio.signature.internal.cad.engine.core.dwg.model.SortEntry;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.ObjectRecord;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.ObjectRecordList;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.cad.dwg.tables.TableRecordList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class RecordWriterBase extends RecordBase {

    private ObjectRecordList descriptor;

    protected final ObjectRecordList getDescriptor() {
        return descriptor;
    }

    protected final void setDescriptor(ObjectRecordList value) {
        descriptor = value;
    }

    private EntryCollection header;

    protected final EntryCollection getHeader() {
        return header;
    }

    protected final void setHeader(EntryCollection value) {
        header = value;
    }

    private TableRecordList stream2;

    protected final TableRecordList getStream4() {
        return stream2;
    }

    protected final void setStream2(TableRecordList value) {
        stream2 = value;
    }

    public RecordWriterBase(
            Document2 document,
            BitBuffer stream,
            ObjectRecordList entryDescriptor,
            EntryCollection header,
            TableRecordList stream2) {
        super(document);
        setStream(stream);
        setDescriptor(entryDescriptor);
        setHeader(header);
        // A null table list is replaced by an empty one, so getStream4 never returns null after
        // construction.
        if (stream2 == null) {
            stream2 = new TableRecordList();
        }
        setStream2(stream2);
    }

    @Override
    public void write() {
        // This fixed value is written once before any record.
        writeULong(3530L);
        ItemList2<SortEntry> mapEntries = new ItemList2<SortEntry>();
        for (ObjectRecord record : getDescriptor()) {
            // position0 is one past the current bit position. It is both the start of the checksum
            // range and, divided by 8, the offset stored in the lookup entry.
            long position0 = getStream().getPosition() + 1;
            writeOffset(getRecordLength(record));
            // The offset is taken before adjustRecord runs, because adjustRecord changes the data
            // length that subclasses read here.
            long position = getRecordOffset(record);
            long startPos = getStream().getPosition();
            setPosition(position);
            // The difference measures how many bits setPosition wrote. With the empty base
            // setPosition it is 0.
            adjustRecord(record, getStream().getPosition() - startPos);
            writeShort(getStream4().resolveHandle(record.getObjectType()));
            writeObject(buildKeyEntry(record));
            getStream().appendBitsCopy(record.getBits());
            // The stream is padded to a byte boundary after the record bits, so the checksum
            // covers the padding as well.
            getStream().padToByte(true);
            writeChecksum(position0);
            SortEntry mapEntry = new SortEntry();
            mapEntry.setKey(record.getHandle());
            // The offset is stored in bytes using integer division. A position0 of 801 gives 100.
            mapEntry.setOffset(position0 / 8);
            mapEntries.addItem(mapEntry);
        }
        // Sorting and linking happen only after the loop, because each delta needs the complete
        // set of entries.
        sortAndLinkEntries(mapEntries);
    }

    protected void writeShort(int value) {
        writeInt16((short) value);
    }

    protected void writeOffset(long value) {
        writeShortRecord((short) value);
    }

    /**
     * It writes nothing here. The compact writer writes the value as a long record.
     */
    protected void setPosition(long value) {
    }

    protected void writeChecksum(long startPos) {
        BitArray2 data = getStream().snapshot();
        // The checksum covers every bit from startPos to the end of the snapshot, converted to
        // bytes starting at bit 0 of that slice.
        byte[] codes = ByteUtils.ToByteArray(new BitArray2(data, startPos, data.getLength() - startPos), 0L);
        VarintEncoder crc = new VarintEncoder();
        int checkValue = crc.compute(codes, 0L, codes.length);
        // The int check value is narrowed to a short before it is written.
        writeShortRecord((short) checkValue);
    }

    protected int getRecordLength(ObjectRecord record) {
        // The length is one, plus the significant handle bytes plus one, plus the data bits
        // divided by 8. The cast to int applies before the division. For 2 handle bytes and 100
        // bits, 1+3+12=16.
        return 1 + (countSignificantBytes(record.getHandle()) + 1) + (int) record.getBits().getLength() / 8;
    }

    private HandleRef buildKeyEntry(ObjectRecord targetObject) {
        long n = targetObject.getHandle();
        int ix = countSignificantBytes(n);
        HandleRef r = new HandleRef();
        r.setOwnerIndex(ix);
        r.setHandle(n);
        return r;
    }

    /**
     * The result is one more than the highest index holding a nonzero byte in the array from
     * int64ToBytes, and 0 when n is 0.
     */
    protected final int countSignificantBytes(long n) {
        int countBytes = 0;
        byte[] bytes = BitConverter2.int64ToBytes(n);
        for (int k = bytes.length - 1; k >= 0; k--) {
            if ((bytes[k] & 0xff) > 0) {
                countBytes = k + 1;
                break;
            }
        }
        return countBytes;
    }

    /**
     * No adjustment is made here. The compact writer adds to the record's data length.
     */
    protected void adjustRecord(ObjectRecord record, long p) {
    }

    /**
     * Zero is the default offset. The base setPosition ignores it anyway.
     */
    protected long getRecordOffset(ObjectRecord record) {
        return 0;
    }

    // Entries are sorted by key and stored as deltas from the previous entry.
    private void sortAndLinkEntries(ItemList2<SortEntry> lookupItems) {
        // An empty list leaves the header untouched.
        if (lookupItems.size() == 0) {
            return;
        }
        lookupItems.sort(new Comparer2<SortEntry>() {
            @Override
            public int compare(SortEntry x, SortEntry y) {
                // Keys are ordered by ByteStringCodec.compareValues, not by write order, so the
                // offsets may come out unordered.
                return ByteStringCodec.compareValues(x.getKey(), y.getKey());
            }
        });
        // The first entry keeps absolute values as its deltas. For keys 5, 9, 20 with offsets 100,
        // 140, 130, the key deltas are 5, 4, 11 and the offset deltas are 100, 40, -10.
        SortEntry firstItem = lookupItems.get_Item(0);
        firstItem.setKeyDelta(firstItem.getKey());
        firstItem.setOffsetDelta(firstItem.getOffset());
        getHeader().add(firstItem);
        for (int index = 1; index < lookupItems.size(); index++) {
            SortEntry itemPrev;
            SortEntry item;
            lookupItems.get_Item(index).setKeyDelta((item = lookupItems.get_Item(index)).getKey() - (itemPrev = lookupItems.get_Item(index - 1)).getKey());
            lookupItems.get_Item(index).setOffsetDelta(item.getOffset() - itemPrev.getOffset());
            getHeader().add(lookupItems.get_Item(index));
        }
    }
}
